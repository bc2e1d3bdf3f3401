/*
 * Checks two drawer entries of the main screen against the backend rule. For the blog, the list
 * fragment must fill from the server. A tapped post must start the description screen with its
 * HTML body and with an image URL made from the server address and the post's image path, and that
 * screen must put both into its web view. For about us, the fragment's text must load, and each of
 * its three links must open the text details screen with that page's title and text.
 */
package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Drawer entries of the main screen against the backend stand-in: the blog, and about us with its general pages. */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void theBlogListsThePostsAndOpensOne() throws Exception {
        Medimarg_MainActivity main = Robolectric.setupActivity(Medimarg_MainActivity.class);
        main.findViewById(R.id.linearlayout_blog).performClick();
        // A one-slot array lets the lambda below keep the list it found, since a lambda may only
        // capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        // The fragment and its view exist before the adapter has data, so the wait also needs
        // bound rows; getChildCount counts only rows that are laid out.
        ContactUsTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("blog") != null
                && (list[0] = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("blog").getView().findViewById(R.id.recyclerview)).getChildCount() > 0);
        assertEquals(2, list[0].getAdapter().getItemCount());
        assertEquals("Beating fever at home", ((TextView) list[0].getChildAt(0).findViewById(R.id.tv_blogtitle)).getText().toString());
        assertEquals("Why a yearly check-up helps", ((TextView) list[0].getChildAt(1).findViewById(R.id.tv_blogtitle)).getText().toString());
        list[0].getChildAt(0).findViewById(R.id.ll).performClick();
        Intent post = Backend.nextStarted(main);
        assertEquals(MM_Medimarg_Blog_Description.class.getName(), post.getComponent().getClassName());
        // The extra named name carries the post body as HTML, not the title.
        assertEquals("<p>Rest, fluids and a check of your temperature every few hours.</p>", post.getStringExtra("name"));
        // The image extra is the server address followed by the post's relative path, for example
        // the address plus blogs/fever.png, so it follows whatever address the server got.
        assertEquals(backend.server.address() + "blogs/fever.png", post.getStringExtra("image"));
        MM_Medimarg_Blog_Description description = Robolectric.buildActivity(MM_Medimarg_Blog_Description.class, post).setup().get();
        // Reads the HTML last passed to loadDataWithBaseURL. The page must hold the image URL in
        // an img tag as well as the body text, and it is used as the failure message.
        String page = shadowOf((WebView) description.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<img src=" + backend.server.address() + "blogs/fever.png")
                && page.contains("Rest, fluids and a check of your temperature every few hours."));
    }

    @Test
    public void aboutUsAndEachOfItsPagesShowTheirText() throws Exception {
        Medimarg_MainActivity main = Robolectric.setupActivity(Medimarg_MainActivity.class);
        main.findViewById(R.id.linearlayout_about).performClick();
        Fragment[] about = new Fragment[1];
        // Each part is checked in turn because the fragment, its view and the fetched text appear
        // at different times. The assignment keeps the fragment for the clicks below.
        ContactUsTest.waitFor(() -> (about[0] = main.getSupportFragmentManager().findFragmentByTag("aboutus")) != null
                && about[0].getView() != null
                && ((TextView) about[0].getView().findViewById(R.id.tv_about_text)).getText().length() > 0);
        assertTrue(((TextView) about[0].getView().findViewById(R.id.tv_about_text)).getText().toString()
                .startsWith("MapMyLab books lab tests, health packages and doctor appointments"));
        // Each row lines up with the link at the same index and holds the page title, then the
        // start of the page text.
        String[][] pages = {
                {"Terms of Use", "Use the app for your own bookings and records"},
                {"Privacy Policy", "Your reports and health record are shown only to you"},
                {"Payment Refund Policy", "A booking cancelled a day before its appointment is refunded"}};
        int[] links = {R.id.ll_terms, R.id.ll_privacy, R.id.ll_payment};
        for (int i = 0; i < links.length; i++) {
            about[0].getView().findViewById(links[i]).performClick();
            Intent intent = Backend.nextStarted(main);
            assertEquals(MM_Medimarg_Aboutus_TextDetails.class.getName(), intent.getComponent().getClassName());
            MM_Medimarg_Aboutus_TextDetails details = Robolectric.buildActivity(MM_Medimarg_Aboutus_TextDetails.class, intent).setup().get();
            TextView text = (TextView) details.findViewById(R.id.tv_about_text);
            // The details text is fetched after the screen opens, so the test waits for it before
            // comparing the title and the text.
            ContactUsTest.waitFor(() -> text.getText().length() > 0);
            assertEquals(pages[i][0], details.getSupportActionBar().getTitle());
            assertTrue(text.getText().toString(), text.getText().toString().startsWith(pages[i][1]));
        }
    }
}
