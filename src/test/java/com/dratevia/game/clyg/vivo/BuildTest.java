/*
 * Checks by reflection that the generated BuildConfig and R classes match the app package and
 * build type, and that every static int resource id has package byte 0x7f, one type byte per
 * nested class, and no repeated value.
 */
package com.dratevia.game.clyg.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class BuildTest {

  @Test
  public void buildConfigMatchesItsPackageAndBuildType() {
    assertEquals(BuildConfig.class.getPackage().getName(), BuildConfig.APPLICATION_ID);
    assertEquals(R.class.getPackage().getName(), BuildConfig.APPLICATION_ID);
    // Only release builds must have DEBUG false; other build types pass either way.
    if ("release".equals(BuildConfig.BUILD_TYPE)) {
      assertFalse(BuildConfig.DEBUG);
    }
  }

  @Test
  public void resourceIdsFormOneConsistentTable() throws IllegalAccessException {
    // Maps each type byte to the nested class that first claimed it, so two classes sharing a byte
    // fail.
    Map<Integer, String> typeOwners = new HashMap<>();
    Set<Integer> ids = new HashSet<>();
    for (Class<?> type : R.class.getDeclaredClasses()) {
      Integer typeByte = null;
      for (Field field : type.getDeclaredFields()) {
        if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
          continue;
        }
        String name = type.getSimpleName() + "." + field.getName();
        int id = field.getInt(null);
        assertEquals(name + " package byte", 0x7f, id >>> 24);
        // For example, id 0x7f040012 gives type byte 0x04.
        int own = (id >> 16) & 0xff;
        // The first int field of a class fixes the type byte for all its fields.
        if (typeByte == null) {
          typeByte = own;
          String other = typeOwners.put(own, type.getSimpleName());
          assertTrue(name + " type byte also used by " + other, other == null);
        }
        assertEquals(name + " type byte", (int) typeByte, own);
        assertTrue(name + " id stands twice", ids.add(id));
      }
    }
    // A nested class with no static int fields claims no byte and makes this fail.
    assertEquals(R.class.getDeclaredClasses().length, typeOwners.size());
  }
}
