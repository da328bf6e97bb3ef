/*
 * Robolectric tests that drive the app against PaperPkServer on localhost, on the port of the
 * paperpk.url system property that AppConstants also reads. The ads and their images are written
 * under target once per class. The tests open screens through Robolectric, wait for background
 * fetches by polling while idling the main looper, and count interstitials by the log lines
 * InterstitialAd writes under its tag. Touch helpers build multi-pointer MotionEvents to pinch and
 * drag the zoom views.
 */
package com.prirovel.pakistan.jobsupdates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirovel.pakistan.jobsupdates.util.DateUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import paperpk.PaperPkServer;

@RunWith(RobolectricTestRunner.class)
public class JobsUpdatesAppTest
{
    /**
     * One server is shared by all tests; listingIsEmptyWhileTheSiteIsDown stops it and starts a
     * fresh one on the same port.
     */
    static HttpServer site;
    /**
     * Grows by 20 ms for each synthetic event, so the events of a gesture have rising times.
     */
    long eventTime;

    static String day(String pattern, int daysBack)
    {
        return DateUtil.getDateTime(pattern, DateUtil.decrementDate(new Date(), daysBack));
    }

    // Two government ads yesterday, one the day before; four banking ads yesterday, the last
    // without an image. Ad i's image is 200 + i pixels wide.
    @BeforeClass
    public static void startSite() throws IOException
    {
        // Holds a line's date and the start of its category link, in the server's tab-separated
        // format.
        String yesterday = day(DateUtil.datePatternForPaperPK, 1) + "\t/jobs/";
        // The array index is the server's ad id: 0 to 2 are government, 3 to 6 banking. The Guard
        // line already ends with empty description and image fields.
        String[] ads = {yesterday + "government\tDaily Jang\tClerk", yesterday + "government\tMorning Herald\tDriver",
                day(DateUtil.datePatternForPaperPK, 2) + "\t/jobs/government\tDawn\tTeacher", yesterday + "banking\tDawn\tCashier",
                yesterday + "banking\tDawn\tOfficer", yesterday + "banking\tDawn\tManager", yesterday + "banking\tDawn\tGuard\t\t"};
        // Runs for ads 0 to 5 only, so Guard gets no image. Each of the others gets a description
        // and adi.png, written 200+i by 300 pixels, so Manager (ad 5) is 205 wide.
        for (int i = 0; i < 6; i++)
        {
            ads[i] += "\tSeveral posts\tad" + i + ".png";
            ImageIO.write(new BufferedImage(200 + i, 300, BufferedImage.TYPE_INT_RGB), "png", new File("target/ad" + i + ".png"));
        }
        File adsFile = new File("target/ads.tsv");
        Files.writeString(adsFile.toPath(), String.join("\n", ads));
        // Reuses the port from paperpk.url, so the URL that AppConstants read at class load still
        // reaches this server after a restart.
        site = PaperPkServer.start(adsFile, URI.create(System.getProperty("paperpk.url")).getPort());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        // Up to 250 rounds of 20 ms, about 5 seconds; idling the main looper runs the posts that
        // background threads have made.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold when time runs out.
        assertTrue(condition.getAsBoolean());
    }

    static JobListingsActivity openListing(String category)
    {
        // The same extras CategoriesActivity sends, with the link built from the lower-cased
        // category.
        Intent intent = new Intent().putExtra("category", category).putExtra("link", "/jobs/" + category.toLowerCase());
        return Robolectric.buildActivity(JobListingsActivity.class, intent).setup().get();
    }

    static DetailsActivity openDetails(int position) throws InterruptedException
    {
        JobListingsActivity listing = openListing("Banking");
        // Waits for the four banking ads before clicking, then replays the started intent into a
        // DetailsActivity.
        waitFor(() -> listing.jobsLV.getCount() == 4);
        listing.jobsLV.performItemClick(null, position, 0);
        return Robolectric.buildActivity(DetailsActivity.class, shadowOf(listing).getNextStartedActivity()).setup().get();
    }

    static View row(android.widget.AbsListView list, int position, int id)
    {
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    static int icon(View image)
    {
        // Robolectric records the resource a drawable was built from, which tells icons apart.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static void shows(DetailsActivity details, String title, int width) throws InterruptedException
    {
        waitFor(() -> title.equals(details.getTitle().toString()));
        // Widths are 200 plus the ad's index, so the width tells which ad's image is shown.
        assertEquals(width, ((BitmapDrawable) details.detailsImageView.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void launcherGridOpensTheTappedCategory()
    {
        CategoriesActivity launcher = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        GridView grid = (GridView) launcher.findViewById(R.id.categoriesGV);
        assertEquals("Banking", ((TextView) row(grid, 1, R.id.titleTV)).getText());
        assertEquals(R.drawable.category_banking, icon(row(grid, 1, R.id.thumbIcon)));

        grid.performItemClick(null, 1, 0);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals("/jobs/banking", intent.getStringExtra("link"));
        // The listing's title is the category followed by " Job Ads".
        assertEquals("Banking Job Ads", Robolectric.buildActivity(JobListingsActivity.class, intent).setup().get().getTitle());
    }

    @Test
    public void listingShowsTheDaysAdsAndPagesByDay() throws InterruptedException
    {
        JobListingsActivity listing = openListing("Government");
        waitFor(() -> listing.jobsLV.getCount() == 2);
        assertEquals(day(DateUtil.datePattern, 1), listing.dateTV.getText());
        assertEquals("Driver", ((TextView) row(listing.jobsLV, 1, R.id.titleTV)).getText());
        // Row 0's source is Daily Jang and shows jang; row 1's source, Morning Herald, shows
        // job_icon.
        assertEquals(R.drawable.jang, icon(row(listing.jobsLV, 0, R.id.thumbIcon)));
        assertEquals(R.drawable.job_icon, icon(row(listing.jobsLV, 1, R.id.thumbIcon)));

        // Counts traced: yesterday 2, back a day 1 (Teacher), forward 2, forward to today 0.
        listing.prevIV.performClick();
        waitFor(() -> listing.jobsLV.getCount() == 1);
        assertEquals(day(DateUtil.datePattern, 2), listing.dateTV.getText());
        listing.nextIV.performClick();
        waitFor(() -> listing.jobsLV.getCount() == 2);
        listing.nextIV.performClick();
        waitFor(() -> listing.jobsLV.getCount() == 0);
        assertEquals(day(DateUtil.datePattern, 0), listing.dateTV.getText());
        // A next from today leaves the date unchanged, so the listing goes no later than today.
        listing.nextIV.performClick();
        assertEquals(day(DateUtil.datePattern, 0), listing.dateTV.getText());
        // Each tap of prev and next shows an interstitial.
        assertEquals(4, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void listingIsEmptyWhileTheSiteIsDown() throws Exception
    {
        // Stopping with delay 0 closes the port at once, so the fetch fails and HTTPCalls returns
        // an empty list.
        site.stop(0);
        try
        {
            JobListingsActivity listing = openListing("Government");
            // There is no condition to wait on, so a fixed pause lets the failed fetch end before
            // the looper is idled.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, listing.jobsLV.getCount());
        }
        finally
        {
            // In finally, so later tests find the site up even when this one fails.
            startSite();
        }
    }

    @Test
    public void detailsShowTheTappedAdStepThroughAdsAndZoom() throws Exception
    {
        DetailsActivity details = openDetails(1);
        // Banking position 1 is Officer, ad 4, whose image is 204 wide.
        shows(details, "Officer", 204);
        assertEquals("Dawn", ((TextView) details.findViewById(R.id.sourceTV)).getText());
        assertEquals(day(DateUtil.datePattern, 1), ((TextView) details.findViewById(R.id.publishTV)).getText());

        // Tapped before the third ad shows, the fourth (no image) leaves the third with its own title.
        details.nextIV.performClick();
        Thread.sleep(100);
        // Position 2 is Manager and position 3 is Guard, which has no image.
        details.nextIV.performClick();
        // An interstitial shows on opening and at index INTERSTITIAL_AD_INTERVAL.
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
        Thread.sleep(500);
        shows(details, "Manager", 205);
        // From the last position, 3, next wraps to 0, which is Cashier.
        details.nextIV.performClick();
        shows(details, "Cashier", 203);
        // Back from the first wraps to the last, and then to the one before it.
        details.prevIV.performClick();
        details.prevIV.performClick();
        shows(details, "Manager", 205);

        pinchOpen(details.detailsImageView);
        Matrix zoomed = new Matrix(details.detailsImageView.getImageMatrix());
        // mapRadius(1) measures the scale. The fingers spread from 200√2 to 320√2 apart, at most
        // 1.6x.
        assertTrue(zoomed.mapRadius(1) > 1.2f);
        // After the pinch lifts the second finger, lastX and lastY hold the first finger's (0,0),
        // so a move to (10,25) pans by exactly (10,25).
        touch(details.detailsImageView, MotionEvent.ACTION_MOVE, 10, 25);
        zoomed.postTranslate(10, 25);
        assertEquals(zoomed, details.detailsImageView.getImageMatrix());

        details.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(details.isFinishing());
    }

    void touch(View view, int action, float... xy)
    {
        // xy holds one x,y pair per pointer; only ids 0 and 1 are given, so at most two pointers.
        int count = xy.length / 2;
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++)
        {
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, eventTime += 20, action, count, new int[] {0, 1}, coords, 0, 1, 1, 0, 0, 0, 0));
    }

    void pinchOpen(View view)
    {
        // The pointer index goes in the action's upper bits; index 1 marks the second finger for
        // POINTER_DOWN and POINTER_UP.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(view, MotionEvent.ACTION_DOWN, 60, 60);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | second, 60, 60, 260, 260);
        // Three moves of 20 px each way, ending with the fingers at (0,0) and (320,320).
        for (int spread = 20; spread <= 60; spread += 20)
        {
            touch(view, MotionEvent.ACTION_MOVE, 60 - spread, 60 - spread, 260 + spread, 260 + spread);
        }
        touch(view, MotionEvent.ACTION_POINTER_UP | second, 0, 0, 320, 320);
    }

    @Test
    public void shareCropsTheFramedPartOfTheAd() throws Exception
    {
        DetailsActivity details = openDetails(0);
        // Banking position 0 is Cashier, ad 3, 203 wide.
        shows(details, "Cashier", 203);
        details.shareIV.performClick();
        CroperActivity croper = Robolectric.buildActivity(CroperActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        // The croper runs its own download, so the test waits for that copy of ad 3.
        waitFor(() -> croper.adImage != null && croper.adImage.getWidth() == 203);

        pinchOpen(croper.croperImageView);
        croper.findViewById(R.id.shareIV).performClick();
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent send = shadowOf(croper).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // Reads through CroppedAdProvider, as a receiving app would.
        Bitmap framed = BitmapFactory.decodeStream(croper.getContentResolver().openInputStream(stream));
        // After zooming in, the view frames less than the whole 203x300 image, so both sides
        // shrink.
        assertTrue(framed.getWidth() < 203 && framed.getHeight() < 300);

        // With no active network, the share tap on the details screen starts nothing.
        shadowOf(details.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        details.shareIV.performClick();
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
