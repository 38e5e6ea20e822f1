/*
 * Checks LearnActivity's category grid and the LearningArtActivity it opens, against one
 * StubServer shared by the class. The intent recorded when a grid cell is clicked is used to build
 * the next screen, so that screen loads the category chosen in the grid.
 */
package lanvatix.cn;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lanvatix.cn.stub.StubServer;
import lanvatix.cn.ui.activity.LearnActivity;
import lanvatix.cn.ui.activity.LearningArtActivity;

import static lanvatix.cn.ListScreens.item;
import static lanvatix.cn.ListScreens.opened;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: learn art, the category grid and a category's resources. */
@RunWith(RobolectricTestRunner.class)
public class LearnTest {
    private static StubServer server;

    @BeforeClass
    public static void up() throws Exception {
        server = Backend.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    @Test
    public void aCategoryListsItsResourcesAndOpensOne() {
        LearnActivity learn = Robolectric.buildActivity(LearnActivity.class).setup().get();
        final GridView grid = learn.findViewById(R.id.gv_learn);
        // Waits for an adapter and 3 laid-out cells; the cell at index 1 must show its tab name.
        Backend.await(() -> grid.getAdapter() != null && grid.getChildCount() == 3);
        assertEquals("美术", ((TextView) grid.getChildAt(1).findViewById(R.id.tab_name)).getText().toString());
        // The click is recorded on the shadow instead of starting a screen, and the recorded
        // intent then builds LearningArtActivity with its extras.
        shadowOf(grid).performItemClick(0);
        Intent category = shadowOf(learn).getNextStartedActivity();

        LearningArtActivity art = Robolectric.buildActivity(LearningArtActivity.class, category).setup().get();
        final RecyclerView list = art.findViewById(R.id.rv_view);
        Backend.await(() -> list.getAdapter() != null);
        assertEquals("书法", art.getTitle());
        assertEquals("行书技法", ((TextView) item(list, 0).findViewById(R.id.art_title)).getText().toString());
        item(list, 1).performClick();
        // The whole string must match, so the resourceId 2012, the 850 after the first bar and the
        // title after the second bar are all checked for the first row.
        assertEquals("http://www.arts-center.example/app/study-art-detail.html?resourceId=2012|850|资源详情", opened(art));
    }
}
