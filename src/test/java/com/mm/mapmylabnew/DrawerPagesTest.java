package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mm.mapmylabnew.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Drawer entries of the main screen: the blog, contact us, and the general pages under about us. */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {

    private static Intent next(Medimarg_MainActivity main) throws InterruptedException {
        Intent[] next = new Intent[1];
        ContactUsTest.waitFor(() -> (next[0] = shadowOf(main).peekNextStartedActivity()) != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theBlogListsThePostsAndOpensOne() throws Exception {
        try (TestServer server = new TestServer()) {
            String image = Constants.siteAddress + "blogs/fever.jpg";
            server.reply("ws_general.asmx/GetAllBlogs", 200, "{\"GetAllBlogs\":[{\"BlogTitle\":\"Beating fever\","
                    + "\"BlogDescription\":\"<p>Rest and fluids</p>\",\"BlogImageUrl\":\"" + image + "\"}]}");
            Medimarg_MainActivity main = Robolectric.setupActivity(Medimarg_MainActivity.class);
            main.findViewById(R.id.linearlayout_blog).performClick();
            RecyclerView[] list = new RecyclerView[1];
            ContactUsTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("blog") != null
                    && (list[0] = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("blog").getView().findViewById(R.id.recyclerview)).getChildCount() > 0);
            assertTrue(server.requests.contains("GET ws_general.asmx/GetAllBlogs "));
            assertEquals(1, list[0].getAdapter().getItemCount());
            assertEquals("Beating fever", ((TextView) list[0].getChildAt(0).findViewById(R.id.tv_blogtitle)).getText().toString());
            list[0].getChildAt(0).findViewById(R.id.ll).performClick();
            Intent post = next(main);
            assertEquals(MM_Medimarg_Blog_Description.class.getName(), post.getComponent().getClassName());
            assertEquals("<p>Rest and fluids</p>", post.getStringExtra("name"));
            assertEquals(image, post.getStringExtra("image"));
        }
    }

    @Test
    public void contactUsOpensTheContactScreen() throws Exception {
        try (TestServer server = new TestServer()) {
            Medimarg_MainActivity main = Robolectric.setupActivity(Medimarg_MainActivity.class);
            main.findViewById(R.id.linearlayout_contactus).performClick();
            assertEquals(MM_Medimarg_Contact_Activity.class.getName(), next(main).getComponent().getClassName());
        }
    }

    @Test
    public void theTermsOfUseAreLoadedAndShown() throws Exception {
        try (TestServer server = new TestServer()) {
            server.reply("ws_general.asmx/GeneralPages", 200, "{\"Status\":\"<p>Use it <b>kindly</b></p>\"}");
            Medimarg_MainActivity main = Robolectric.setupActivity(Medimarg_MainActivity.class);
            main.findViewById(R.id.linearlayout_about).performClick();
            ContactUsTest.waitFor(() -> main.findViewById(R.id.ll_terms) != null);
            main.findViewById(R.id.ll_terms).performClick();
            Intent intent = next(main);
            MM_Medimarg_Aboutus_TextDetails terms = Robolectric.buildActivity(MM_Medimarg_Aboutus_TextDetails.class, intent).setup().get();
            TextView text = (TextView) terms.findViewById(R.id.tv_about_text);
            ContactUsTest.waitFor(() -> text.getText().length() > 0);
            assertEquals("Use it kindly", text.getText().toString().trim());
            assertEquals("Terms of Use", terms.getSupportActionBar().getTitle());
            assertTrue(server.requests.toString(), server.requests.contains("POST ws_general.asmx/GeneralPages GeneralPage=Terms%20of%20Use"));
        }
    }
}
