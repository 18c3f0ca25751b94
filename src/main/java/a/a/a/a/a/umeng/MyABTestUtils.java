package a.a.a.a.a.umeng;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * A/B test group of this install: drawn once at random and kept, so every later call gives the
 * same group.
 */
public class MyABTestUtils {
    private static final String FILE_NAME = "ab_test_sp";
    private static final String KEY_GROUP = "user_group";

    public enum UserGroup {
        A, B, C;

        public int value() {
            return ordinal();
        }
    }

    public static synchronized UserGroup getMyGroup(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        int group = sp.getInt(KEY_GROUP, -1);
        if (group < 0 || group >= UserGroup.values().length) {
            group = new Random().nextInt(UserGroup.values().length);
            sp.edit().putInt(KEY_GROUP, group).apply();
        }
        return UserGroup.values()[group];
    }

    public static String getMyGroupString(Context ctx) {
        return getMyGroup(ctx).name();
    }
}
