/*
 * Robolectric tests of CustomerData's save and load. A record filled by reflection must load back
 * field for field. A customer.ini without SPHERICAL lines must load with no right spherical value,
 * even into an object that held one. Repeated save and load must leave the count of open
 * descriptors unchanged. fill and dump walk declared non-static fields recursively, with
 * primitives, Strings, PointF and RectF as leaves.
 */
package com.renvotro.eyem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.PointF;
import android.graphics.RectF;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerDataTest {

    /**
     * A running counter that only grows, so each field fill sets gets a value no other field has.
     */
    private float next = 1.25f;

    /** Gives every stored field of obj (recursively) a value of its own. */
    private void fill(Object obj) throws Exception {
        for (Field f : obj.getClass().getDeclaredFields()) {
            // Static fields, every field named version and ZigFrame's pixelPerMM keep their own
            // values and are still compared by dump.
            if (Modifier.isStatic(f.getModifiers()) || f.getName().equals("version")
                    || (obj instanceof ZigFrame && f.getName().equals("pixelPerMM"))) {
                continue;
            }
            f.setAccessible(true);
            Class<?> t = f.getType();
            if (t == float.class) {
                f.setFloat(obj, next += 1.5f);
            } else if (t == int.class) {
                // The cast truncates, so from 1.25 an int field gets 8. The steps of 7 still keep
                // int values apart.
                f.setInt(obj, (int) (next += 7));
            } else if (t == String.class) {
                f.set(obj, "v" + (next += 1));
            } else if (t == PointF.class) {
                ((PointF) f.get(obj)).set(next += 1, next += 1);
            } else if (t == RectF.class) {
                ((RectF) f.get(obj)).set(next += 1, next += 1, next += 100, next += 100);
            } else {
                // Any other type is walked as an object with its own declared fields; a null value
                // there throws.
                fill(f.get(obj));
            }
        }
    }

    private static String dump(Object obj) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Field f : obj.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            f.setAccessible(true);
            Object v = f.get(obj);
            boolean leaf = f.getType().isPrimitive() || v instanceof String
                    || v instanceof PointF || v instanceof RectF;
            // Nested objects are written inside braces, so two records match only if every leaf
            // matches at the same depth.
            sb.append(f.getName()).append('=').append(leaf ? String.valueOf(v) : "{" + dump(v) + "}").append('\n');
        }
        return sb.toString();
    }

    @Test
    public void savedRecordLoadsBackEveryField() throws Exception {
        CustomerData saved = new CustomerData();
        saved.createFolder();
        fill(saved.getCustomInfo());
        saved.save();

        CustomerData loaded = new CustomerData();
        loaded.load(saved.getCustomerPath());

        assertEquals(dump(saved.getCustomInfo()), dump(loaded.getCustomInfo()));
    }

    @Test
    public void aRecordWithoutPrescriptionTakesNoneFromTheCustomerBefore() throws Exception {
        CustomerData data = new CustomerData();
        // Loading a stamped path before createFolder gives the record that folder for save.
        data.load(CustomerData.getSavepath() + CustomerData.FOLDER_HEADER + "2020_01_01_09_00_01");
        data.createFolder();
        data.getCustomInfo().SPHERICAL.r = "+1.00";
        data.save();
        File other = new File(CustomerData.getSavepath() + CustomerData.FOLDER_HEADER + "2020_01_01_09_00_02");
        other.mkdirs();
        List<String> lines = Files.readAllLines(new File(data.getCustomerPath(), "customer.ini").toPath());
        // Drops every line that begins with SPHERICAL, so the copy has no spherical value for
        // either eye.
        Files.write(new File(other, "customer.ini").toPath(),
                lines.stream().filter(l -> !l.startsWith("SPHERICAL")).collect(Collectors.toList()));

        // The same object that held +1.00 loads the copy, so a value carried over from the earlier
        // record would fail the assert.
        data.load(other.getPath());
        assertNull(data.getCustomInfo().SPHERICAL.r);
    }

    @Test
    public void saveAndLoadCloseTheFile() {
        CustomerData data = new CustomerData();
        data.createFolder();
        data.save();
        // Counted after one save so that one-time opens from the first save are left out. This
        // reads /proc, so it needs a Linux host.
        int open = new File("/proc/self/fd").list().length;

        data.save();
        assertEquals(open, new File("/proc/self/fd").list().length);
        data.load(data.getCustomerPath());
        assertEquals(open, new File("/proc/self/fd").list().length);
    }
}
