package com.welvanex.bibleversekantha;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Opens screens the way a user does: Home first, then its Start or Read button. */
class FromHome {

    /**
     * Tests write settings here before building an activity, so the activity reads them when it
     * starts.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("BibleVerseData", 0);
    }

    /** Home after a former run that picked this language (0 Nepali, 1 English). */
    static Home home(int languageId) {
        // commit, not apply, so the value is on disk before Home reads it during setup.
        prefs().edit().putInt("LanguageId", languageId).commit();
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    static <T extends Activity> ActivityController<T> open(Home home, int buttonId, Class<T> screen) {
        home.findViewById(buttonId).performClick();
        // Starts the screen with the intent Home fired, so its extras arrive as they do in the
        // app.
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup();
    }

    static void waitSeconds(int seconds) {
        // Runs main-looper tasks due within this time, such as the quiz's delayed next question.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
