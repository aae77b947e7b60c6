/*
 * Robolectric tests of the edit flow. Setup starts a Launcher with one installed app, Mail, drags
 * its cell onto the edit target and keeps the dialog that opens. The tests then rename the app,
 * change its icon through AllAppEditIconChangeActivity and ChooseDefaultIconsActivity, and check
 * the chooser's sections, its returned icon and its exit without a result.
 */
package com.android.launcher3;

import static com.android.launcher3.LauncherTestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.iconedit.AllAppEditIconChangeActivity;
import com.android.launcher3.iconedit.ChooseDefaultIconsActivity;
import com.android.launcher3.iconedit.DefaultIconsAdapter;
import com.lorverio.iconpack.my.GridItem;
import com.lorverio.launcher.marshmallow.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EditAppTest {
    private ActivityController<Launcher> controller;
    private Dialog dialog;

    /**
     * Each test starts from this state, with the dialog taken from ShadowDialog as the latest one
     * shown.
     */
    @Before
    public void dropAppOnEdit() {
        installApp("com.example.mail", "Mail");
        controller = Robolectric.buildActivity(Launcher.class).setup();
        idle();
        Launcher launcher = controller.get();
        drag(launcher, appCells(launcher).get(0), launcher.findViewById(R.id.edit_target));
        dialog = ShadowDialog.getLatestDialog();
    }

    /** Drop an app on Edit: the dialog shows its icon and title; a new title shows at once and after a restart. */
    @Test
    public void renameApp() {
        BubbleTextView cell = appCells(controller.get()).get(0);
        EditText title = (EditText) dialog.findViewById(R.id.desktop_edit_app_title);
        assertEquals("Mail", title.getText().toString());
        // The cursor is expected at the end of "Mail", after its four characters.
        assertEquals(4, title.getSelectionStart());
        assertSame(((AppInfo) cell.getTag()).iconBitmap,
                ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.desktop_long_click_image)).getDrawable()).getBitmap());
        title.setText("Post");
        // The cell shows the new title while the dialog is still open, before Complete is pressed.
        assertEquals("Post", cell.getText().toString());
        dialog.findViewById(R.id.desktop_edit_app_title_complete).performClick();
        assertFalse(dialog.isShowing());
        // A newly started Launcher must read the new title, so it has been stored and not just
        // shown.
        assertEquals("Post", appCells(startLauncher(new Intent())).get(0).getText().toString());
    }

    /** Tap the dialog's icon: the icon editor opens for that app, and a chosen default icon becomes its icon. */
    @Test
    public void changeIcon() throws Exception {
        dialog.findViewById(R.id.desktop_long_click_image).performClick();
        Intent edit = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AllAppEditIconChangeActivity.class.getName(), edit.getComponent().getClassName());
        // The component is the flattened form that AllAppEditIconChangeActivity unflattens.
        assertEquals("com.example.mail/com.example.mail.Main", edit.getStringExtra("componentName"));
        assertEquals("com.example.mail", edit.getStringExtra("packageName"));
        assertNotNull(edit.getParcelableExtra("data"));

        Activity editor = Robolectric.buildActivity(AllAppEditIconChangeActivity.class, edit).setup().get();
        // Child 0 of the content frame is the editor's LinearLayout; within it, child 0 is the
        // icon and child 1 the choose-default text.
        ViewGroup content = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(1).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ChooseDefaultIconsActivity.class.getName(), choose.intent.getComponent().getClassName());
        // Matches the editor's early return, which leaves it open.
        shadowOf(editor).receiveResult(choose.intent, Activity.RESULT_CANCELED, null);
        assertFalse(editor.isFinishing());

        // A 1x1 magenta bitmap, so one pixel identifies it later.
        Bitmap chosen = Bitmap.createBitmap(new int[] {Color.MAGENTA}, 1, 1, Bitmap.Config.ARGB_8888);
        // -1 is Activity.RESULT_OK, so the icon is stored and the editor finishes.
        shadowOf(editor).receiveResult(choose.intent, -1, new Intent().putExtra("data", chosen));
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The test expects the custom icon on the cell after a pause and resume.
        controller.pause().resume();
        // Index 1 of the compound drawables is the top one.
        BitmapDrawable icon = (BitmapDrawable) appCells(controller.get()).get(0).getCompoundDrawables()[1];
        assertEquals(Color.MAGENTA, icon.getBitmap().getPixel(0, 0));
    }

    /** The chooser: built-in icons under the first header, apps by label under the second; a tap returns the icon. */
    @Test
    public void chooseDefaultIcon() throws Exception {
        ComponentName beta = installApp("com.example.beta", "Beta");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Gives Beta's activity icon resource 1, resolved to a 7x3 bitmap, so its icon is known by
        // its width of 7.
        pm.addActivityIfNotPresent(beta).icon = 1;
        pm.addDrawableResolution("com.example.beta", 1,
                new BitmapDrawable(Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888)));
        ChooseDefaultIconsActivity chooser = Robolectric.buildActivity(ChooseDefaultIconsActivity.class).setup().get();
        StickyGridHeadersGridView grid = (StickyGridHeadersGridView) chooser.findViewById(R.id.local_drawable_grid_view);
        // Polls up to 100 times, 50 ms apart (about 5 s), running main-looper tasks each time,
        // until the grid gets its adapter.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reads the chooser's private adapter by reflection.
        DefaultIconsAdapter adapter = ReflectionHelpers.getField(chooser, "mAdapter");
        // Nineteen items. The next asserts place position 15 under the first header and 16 under
        // the second.
        assertEquals(16 + 3, adapter.getCount());
        assertEquals("Marshmallow icons", ((TextView) adapter.getHeaderView(15, null, grid)).getText().toString());
        assertEquals("App icons", ((TextView) adapter.getHeaderView(16, null, grid)).getText().toString());
        // Beta's 7-wide bitmap comes first in the second section.
        assertEquals(7, ((GridItem) adapter.getItem(16)).itemBitmap.getWidth());

        // A click at grid position 4 is expected to return the bitmap of adapter item 0.
        grid.performItemClick(grid.getChildAt(4), 4, 0);
        assertTrue(chooser.isFinishing());
        // -1 is RESULT_OK.
        assertEquals(-1, shadowOf(chooser).getResultCode());
        Bitmap data = shadowOf(chooser).getResultIntent().getParcelableExtra("data");
        assertTrue(((GridItem) adapter.getItem(0)).itemBitmap.sameAs(data));

        chooser = Robolectric.buildActivity(ChooseDefaultIconsActivity.class).setup().get();
        // Tapping the title bar finishes the chooser without a result intent.
        chooser.findViewById(R.id.icon_change_title).performClick();
        assertTrue(chooser.isFinishing());
        assertNull(shadowOf(chooser).getResultIntent());
    }
}
