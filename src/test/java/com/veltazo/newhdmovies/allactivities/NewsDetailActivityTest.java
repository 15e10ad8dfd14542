/*
 * Robolectric checks of NewsDetailActivity, opened by tapping an article in the home page's "Movie
 * News" panel. They check the article's title, HTML body and picture, and the follow-up
 * NewNewsWithPromotion request that fills a related-news strip and a promoted-app grid. When that
 * request fails, both panels hide and the article stays. Taps on a promoted app lead to the app or
 * its store page, and taps on a related article open that article. openFirstHomeNews reaches the
 * screen as a user does, and texts reads one TextView from each child of a list so labels can be
 * compared in order.
 */
package com.veltazo.newhdmovies.allactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltazo.newhdmovies.R;
import com.veltazo.newhdmovies.TestSupport;
import com.veltazo.newhdmovies.datamodel.NewsArticle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import uk.co.deanwild.flowtextview.FlowTextView;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    @Test
    public void showsTheTitleImageAndHtmlBodyOfTheArticleTappedOnTheHomePage() throws Exception {
        NewsDetailActivity news = openFirstHomeNews(TestSupport.openHome());

        assertEquals("Summer films announced", ((TextView) news.findViewById(R.id.detail_news_title)).getText().toString());
        // FlowTextView (a replacement in stubs/) has no getter for its text.
        Field text = FlowTextView.class.getDeclaredField("text");
        // The field is private to FlowTextView, so it has to be made accessible before it is read.
        text.setAccessible(true);
        CharSequence body = (CharSequence) text.get(news.findViewById(R.id.flow_news_text_view));
        assertEquals("Ten new films open this summer.", body.toString().trim());
        // A Spanned body shows the HTML was parsed as markup and not shown as raw tags.
        assertTrue("HTML read as markup", body instanceof Spanned);
        // Takes the first StyleSpan; a body with no span makes [0] throw, which fails the case.
        StyleSpan bold = ((Spanned) body).getSpans(0, body.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("summer", body.subSequence(((Spanned) body).getSpanStart(bold), ((Spanned) body).getSpanEnd(bold)).toString());
        // The 1x1 placeholder gives way to the article's picture (96x64) from Images/News/.
        ImageView image = news.findViewById(R.id.news_detail_image);
        // Waits until the image is a BitmapDrawable wider than 1 pixel, so the 1x1 placeholder
        // does not pass.
        TestSupport.waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 1);
    }

    @Test
    public void asksTheNewsAfterThisOneAndShowsTheRelatedStripAndPromotedApps() {
        ActivityMain main = TestSupport.openHome();
        NewsDetailActivity news = openFirstHomeNews(main);
        RecyclerView related = news.findViewById(R.id.news_detail_panel_RV);
        GridView promoted = news.findViewById(R.id.news_detail_panel_Grid_view);
        TestSupport.waitUntil(() -> related.getChildCount() > 0 && promoted.getChildCount() > 0);

        // The request names the opened article, ID 1; the "&" keeps it from matching ID 10 or
        // more.
        assertTrue(TestSupport.received("NewNewsWithPromotion", "OldNewsID=1&"));
        assertEquals(View.VISIBLE, news.findViewById(R.id.news_detail_complete_panel).getVisibility());
        assertEquals(View.VISIBLE, news.findViewById(R.id.news_detail_complete_panel_grid).getVisibility());
        assertEquals(Arrays.asList("Festival winners", "Classic returns to cinemas"), texts(related, R.id.news_second_title));
        assertEquals(Arrays.asList("Movie Player", "Music Box"), texts(promoted, R.id.news_detail_promotion_title));
    }

    @Test
    public void anErrorStatusOrAFailedCallHidesBothPanelsAndKeepsTheArticle() {
        ActivityMain main = TestSupport.openHome();
        // Home has already loaded; only the news request is broken, first with a 500 reply and
        // then, once the backend stops, with a call that fails outright.
        BackendServer.setBrokenService("NewNewsWithPromotion", 500, "error");
        assertOnlyTheArticleShows(openFirstHomeNews(main));
        TestSupport.stopBackend();
        assertOnlyTheArticleShows(openFirstHomeNews(main));
    }

    private static void assertOnlyTheArticleShows(NewsDetailActivity news) {
        TextView title = news.findViewById(R.id.detail_news_title);
        // The title showing is the sign that the article is bound before the panels are checked.
        TestSupport.waitUntil(() -> title.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, news.findViewById(R.id.news_detail_complete_panel).getVisibility());
        assertEquals(View.GONE, news.findViewById(R.id.news_detail_complete_panel_grid).getVisibility());
        assertEquals(View.VISIBLE, news.findViewById(R.id.flow_news_text_view).getVisibility());
    }

    @Test
    public void tappingAPromotedAppOpensItOrItsStorePageAndARelatedArticleOpensIt() {
        ComponentName musicBox = TestSupport.installApp("com.example.musicbox");
        NewsDetailActivity news = openFirstHomeNews(TestSupport.openHome());
        RecyclerView related = news.findViewById(R.id.news_detail_panel_RV);
        GridView promoted = news.findViewById(R.id.news_detail_panel_Grid_view);
        TestSupport.waitUntil(() -> related.getChildCount() > 0 && promoted.getChildCount() > 0);

        // performItemClick takes the child, its position and its ID, so position 0 is the first
        // promoted app.
        promoted.performItemClick(promoted.getChildAt(0), 0, 0);
        assertEquals("market://details?id=com.example.movieplayer", shadowOf(news).getNextStartedActivity().getDataString());
        promoted.performItemClick(promoted.getChildAt(1), 1, 1);
        assertEquals(musicBox, shadowOf(news).getNextStartedActivity().getComponent());

        TestSupport.tap(related, related.getChildAt(0));
        NewsDetailActivity next = TestSupport.openNext(news, NewsDetailActivity.class);
        // A related article opens another NewsDetailActivity with that article, ID 2, as its
        // "news" extra.
        assertEquals(2, ((NewsArticle) next.getIntent().getSerializableExtra("news")).getId());
        assertEquals("Festival winners", ((TextView) next.findViewById(R.id.detail_news_title)).getText().toString());
    }

    /** Taps the first article of the home page's news list panel. */
    private static NewsDetailActivity openFirstHomeNews(ActivityMain main) {
        RecyclerView panels = main.findViewById(R.id.panelListView);
        // Only the panels laid out now are searched, so the news panel must be on home's first
        // screen.
        for (int i = 0; i < panels.getChildCount(); i++) {
            TextView title = panels.getChildAt(i).findViewById(R.id.panelName);
            if (title != null && "Movie News".contentEquals(title.getText())) {
                RecyclerView news = panels.getChildAt(i).findViewById(R.id.news_panel_RV);
                TestSupport.tap(news, news.getChildAt(0));
                return TestSupport.openNext(main, NewsDetailActivity.class);
            }
        }
        throw new AssertionError("no news panel on the home page");
    }

    private static List<String> texts(ViewGroup list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child must hold a TextView with textId; a child without one throws and fails
            // the case.
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
