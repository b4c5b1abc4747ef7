package com.valvaren.examtestingengine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.account.RegisterActivity;
import com.valvaren.examtestingengine.app.SignedApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.Category;
import unnamed.ExamRecord;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedApplication.class)
public class MainScreenTest {

    private MainScreens screens;

    @After
    public void close() {
        screens.close();
    }

    @Test
    public void nobodyLoggedInGetsTheRegisterScreenOnTop() {
        screens = new MainScreens(false);
        screens.open(1);

        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(RegisterActivity.class.getName()));
    }

    @Test
    public void libraryShowsTheTopLevelCategoriesAndExamsWithTheDrawerAndTabs() {
        screens = new MainScreens(true);
        Category folder = screens.category("Folder", null);
        screens.exam("Inside", folder);
        screens.exam("My Exam", null);

        MainActivity main = screens.open(0);

        ListAdapter rows = ((ListView) MainScreens.library(main).getView().findViewById(R.id.list)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            Object item = rows.getItem(i);
            if (item instanceof Category) names.add(((Category) item).getName());
            if (item instanceof ExamRecord) names.add(((ExamRecord) item).getName());
        }
        assertEquals("Folder", names.get(0));
        assertTrue(names.toString(), names.contains("My Exam"));
        assertFalse(names.toString(), names.contains("Inside"));

        assertEquals(3, main.views.pager.getAdapter().getCount());
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigation)).getMenu();
        assertTrue(drawer.findItem(R.id.logout).isVisible());
        assertFalse(drawer.findItem(R.id.login).isVisible());
    }
}
