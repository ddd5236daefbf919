package com.fentara.android.prizebond;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentara.android.prizebond.fragments.BondScheduleFragment;
import com.fentara.android.prizebond.fragments.HomeFragment;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

    @Test
    public void drawerOpensDrawScheduleWithTheBundledRows() throws Exception {
        // Called before buildActivity, so whatever state it sets is already in place when
        // MainActivity is created.
        signedUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bitmap is only a drawing target that lets the animation run; its pixels are never
        // checked.
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        main.findViewById(R.id.btn_menu).performClick();
        // The drawer slides only while the window is drawn.
        waitFor(() -> {
            main.getWindow().getDecorView().draw(new Canvas(frame));
            return main.drawer.isDrawerOpen(Gravity.LEFT);
        });

        main.findViewById(R.id.navSchedule).performClick();
        waitFor(() -> {
            main.getWindow().getDecorView().draw(new Canvas(frame));
            // Both conditions must hold, so the wait ends only after the drawer has closed and the
            // schedule fragment's list is attached.
            return !main.drawer.isDrawerOpen(Gravity.LEFT) && main.findViewById(R.id.listview) != null;
        });
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BondScheduleFragment);
        ListView schedule = (ListView) main.findViewById(R.id.listview);
        // Twelve bundled rows; position 3 is the fourth row, so its serial number reads "4".
        assertEquals(12, schedule.getAdapter().getCount());
        View row = schedule.getAdapter().getView(3, null, schedule);
        // The five fields are joined with spaces so that one assertion covers them all: sno,
        // bondValue, drawNo, date, city.
        assertEquals("4 40000 94 10-03-2027 Hyderabad", text(row, R.id.sno) + " " + text(row, R.id.bondValue) + " "
                + text(row, R.id.drawNo) + " " + text(row, R.id.date) + " " + text(row, R.id.city));
        // drawNo still holds "94" in the line above because getText reads the text whatever the
        // view's visibility is.
        assertEquals(View.GONE, row.findViewById(R.id.drawNo).getVisibility());

        main.findViewById(R.id.btn_back).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }

    @Test
    public void openedNotificationShowsItsMessageThenHomeOrBack() {
        OneSignal.notificationOpened("Draw results are out");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());

        // The same started intent is reused so the activity receives whatever message it carries.
        NotificationActivity notification = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        assertEquals("Draw results are out", text(notification.getWindow().getDecorView(), R.id.notiMessage));
        notification.findViewById(R.id.btnHome).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(notification).getNextStartedActivity().getComponent().getClassName());
        assertTrue(notification.isFinishing());

        // A fresh instance is needed because the first one is already finishing; this one checks
        // the Back path instead of the Home button.
        NotificationActivity again = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        again.onBackPressed();
        assertEquals(OptionActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    static String text(View parent, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if no
        // such view exists under parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
