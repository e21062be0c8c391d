/*
 * Robolectric tests that drive the load details and leg screens, and the loads domain, against a
 * StubServer running in the same JVM. setUp points Chest's API host at the server's port and logs
 * in as driver1, and it must do both before any screen or domain call reaches the API. Tests
 * change the server's stored loads through findById before starting a screen, then read each list
 * row by creating and binding a view holder themselves. Each test gets a new server, which
 * tearDown stops.
 */
package com.vellaria.transflonowplus.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vellaria.stubserver.StubServer;
import com.vellaria.transflonowplus.BuildConfig;
import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.data.model.helpers.RecipientHelper;
import com.vellaria.transflonowplus.data.model.helpers.UserHelper;
import com.vellaria.transflonowplus.data.model.web.WebTarget;
import com.vellaria.transflonowplus.ui.activities.web.WebViewActivity;
import com.vellaria.transflonowplus.v2.mvvm.model.registration.RegistrationModel;
import com.vellaria.transflonowplus.v3.domain.loads.LoadsDomain;
import com.vellaria.transflonowplus.v3.domain.loads.model.workflow.StepWrapper;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.view.LoadDetailsActivity;
import com.vellaria.transflonowplus.v3.framework.ui.loads.legs.view.LegActivity;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadDetailsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0);
        Chest.putString(Chest.API_HOST, "127.0.0.1:" + server.getPort());
        // The API host must be set first, because loginHOS calls it. blockingly waiting for the
        // first result makes a failed login fail setUp itself. The preference written below sets
        // the tracking end 3600000 ms, one hour, after now.
        assertTrue(new RegistrationModel().loginHOS("driver1", "secret1").toBlocking().first().isSuccess());
        // Tracking was switched on until a later time.
        context.getSharedPreferences("tfn_" + BuildConfig.BUILD_TYPE, Context.MODE_PRIVATE).edit()
                .putLong("breadcrumb_tracking_length_key", System.currentTimeMillis() + 3600000).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void inTransitLoadListsItsDetailsAndALegRowOpensTheLeg() throws Exception {
        LoadDetailsActivity details = start(LoadDetailsActivity.class, "L100");
        RecyclerView list = list(details);
        // Rows are in adapter order. Later steps use index 3 (the dispatch and check-in row), 13
        // (the tracking link) and 15 (the one leg row).
        assertEquals(Arrays.asList(
                "Menu 0 2 1 3",
                "Tracking",
                "Broker\nSummit Freight Brokers\nMC-482913",
                "Dispatch: 5551234567\nCheck in: https://example.com/checkin",
                "Load Status\nOn schedule",
                "Trip\nT-100",
                "BOL\nBOL-7731",
                "2 stops, Fragile",
                "Green Valley Farms\n1200 Abbott St\nSalinas, CA 93901, US\nLuis Ortega\n5552010001\nto\n"
                        + "Fresh Mart DC\n4400 W Buckeye Rd\nPhoenix, AZ 85043, US\nAmy Chen\n5552010002",
                "Pickup\nDecember 18, 2026 08:00",
                "Delivery\nDecember 19, 2026 14:00",
                "Driver Notes\nCall the receiver 30 minutes before arrival.",
                "Commodity\nProduce",
                "Tracking\nhttps://track.example.com/load/100234?driver=driver1",
                "1 leg",
                "[leg]"), texts(list));

        View leg = row(list, 15);
        assertEquals("Salinas, CA, US", text(leg, R.id.tv_city_from));
        assertEquals("Phoenix, AZ, US", text(leg, R.id.tv_city_to));
        assertEquals("December 18, 2026", text(leg, R.id.tv_pickup_date));
        // The weight prints as a double with its unit, so 12000 shows as "12000.0 lb".
        assertEquals("12000.0 lb", text(leg, R.id.tv_contents_weight));
        assertEquals(View.VISIBLE, leg.findViewById(R.id.iv_is_fragile).getVisibility());
        assertEquals(View.GONE, leg.findViewById(R.id.iv_is_hazardous).getVisibility());
        // The first child of the package container reads "quantity × type", here 20 pallets.
        assertEquals("20 × Pallet", ((TextView) ((android.view.ViewGroup) leg.findViewById(R.id.container_packages)).getChildAt(0)).getText().toString());
        leg.performClick();
        // getNextStartedActivity hands back the captured intent without launching anything, so the
        // leg screen is built by hand below.
        Intent opened = shadowOf(details).getNextStartedActivity();
        assertEquals(LegActivity.class.getName(), opened.getComponent().getClassName());

        // Building from the captured intent gives LegActivity the same extras the details screen
        // put in it.
        LegActivity legScreen = Robolectric.buildActivity(LegActivity.class, opened).setup().get();
        // The leg list may get its adapter later than the details list, so it is awaited again.
        RecyclerView legList = await(list(legScreen));
        List<String> texts = texts(legList);
        // Only positions 0–1 and 5–11 are checked; rows 2 to 4 are left free.
        assertEquals(Arrays.asList("Fragile", "BOL\nBOL-7731"), texts.subList(0, 2));
        assertEquals(Arrays.asList("[weight]", "Driver Notes\nKeep the trailer at 34F.", "Contents", "[carrier]", "[carrier]",
                "Order", "PO-5531\nFresh Mart weekly produce"), texts.subList(5, 12));
        View weight = row(legList, 5);
        assertEquals("12000.0 lb", text(weight, R.id.tv_weight_value));
        assertEquals("1800.0 ft3", text(weight, R.id.tv_cubes_value));
        // Position 8 is the first of the two [carrier] rows (5 weight, 6 notes, 7 Contents, 8
        // carrier).
        View carrier = row(legList, 8);
        assertEquals("Lettuce, 65 Freight Class", text(carrier, R.id.tv_contents));
        assertEquals("20", text(carrier, R.id.tv_package_quantity));
    }

    @Test
    public void availableLoadOfAUserWithSeveralFleetsShowsTheFleetAndNoTracking() throws Exception {
        // Adding the recipient ACME and making it current gives driver1 more than one fleet before
        // the screen opens.
        UserHelper user = Chest.getUserHelper(context);
        RecipientHelper second = new RecipientHelper();
        second.setRecipientId("ACME");
        user.addRecipient(second);
        Chest.setUserHelper(user);
        Chest.RegistrationInfo.setRecipientId("ACME");

        List<String> texts = texts(list(start(LoadDetailsActivity.class, "L200")));
        assertFalse(texts.contains("Tracking"));
        // No broker: the current fleet; no DisplayLoadNumber: the load number under "Load#".
        assertEquals(Arrays.asList("Menu 0 2 1 3", "Fleet\nMaverick (MAVM)", "Load#\n100310", "BOL\nBOL-8012"),
                texts.subList(0, 4));
        assertTrue(texts.contains("Temperature\nDry"));
    }

    @Test
    public void aLegRowBoundAgainShowsTheContentsOfItsNewLeg() throws Exception {
        // findById returns the server's own object, so changes made here are what the screen
        // receives.
        JsonObject load = server.findById("loads", "id", "L100");
        // The copy of the first leg, with weight and volume set to 0, is added last, so it becomes
        // the adapter's last row.
        JsonObject empty = load.getAsJsonArray("legs").get(0).getAsJsonObject().deepCopy();
        empty.getAsJsonObject("package").getAsJsonObject("weight").addProperty("value", 0);
        empty.getAsJsonObject("package").getAsJsonObject("volume").addProperty("value", 0);
        load.getAsJsonArray("legs").add(empty);
        RecyclerView list = list(start(LoadDetailsActivity.class, "L100"));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        int last = adapter.getItemCount() - 1;
        // One holder is bound twice, so the second bind must undo the first. The zero-weight leg
        // hides "included", and the real leg at last - 1 must show it again.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(last));
        adapter.bindViewHolder(holder, last);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.included).getVisibility());
        adapter.bindViewHolder(holder, last - 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.included).getVisibility());
    }

    @Test
    public void aLoadThatIsGoneLeavesItsScreensEmpty() throws Exception {
        List<Throwable> unhandled = new ArrayList<>();
        // Errors that RxJava cannot deliver go into this list instead of the default handler.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            start(LoadDetailsActivity.class, "NONE");
            // This compiles only because start accepts LoadDetailsActivity subclasses, so
            // LegActivity is one. Its id packs a load id and a leg id separated by a comma.
            start(LegActivity.class, "NONE,G1");
            // The loop polls up to 500 times at 20 ms each, about 10 s. It stops once two signals
            // in total are seen: stray errors plus log lines from either view model.
            for (int i = 0; i < 500 && unhandled.size() + ShadowLog.getLogsForTag("LoadDetailsViewModel").size()
                    + ShadowLog.getLogsForTag("LegViewModel").size() < 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Both failures must have ended in the logs, not in RxJava's global error handler.
            assertEquals(Arrays.asList(), unhandled);
        } finally {
            // Resetting stops the capturing handler from leaking into later tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void completedStepReachesTheServerAndTheNextStepBecomesCurrent() {
        // This uses the domain directly, with no activity; it reads and posts through the same
        // logged-in session.
        LoadsDomain loads = new LoadsDomain();
        StepWrapper step = loads.getLoadHolder("L100").blockingFirst().getValue().getStepWrapper();
        assertEquals("arrivedForDelivery", step.getId());
        // A value is selected before completing, because the server stores the posted value on the
        // step.
        step.selectDefault();
        assertTrue(loads.completeStep(step).blockingFirst());
        assertEquals("departFromDelivery", loads.findCachedLoad("L100").blockingFirst().getCurrentStep().getId());
        // The server's raw load still lists every step. Index 2 is the one just completed, and it
        // now holds the posted value.
        assertEquals("Arrived", server.findById("loads", "id", "L100").getAsJsonArray("steps")
                .get(2).getAsJsonObject().get("value").getAsString());

        // The same step again is no longer the current one: the server refuses it.
        try {
            // The server only accepts the load's current step, so posting the old step again
            // fails. blockingFirst then throws that failure as a RuntimeException.
            loads.completeStep(step).blockingFirst();
            // AssertionError is not a RuntimeException, so it escapes the catch below and fails
            // the test.
            throw new AssertionError("completed twice");
        } catch (RuntimeException expected) {
            // The refused post must not move the current step backwards.
            assertEquals("departFromDelivery", loads.getLoadHolder("L100").blockingFirst().getValue().getStepWrapper().getId());
        }
    }

    @Test
    public void loadWithoutMetaDataShowsItsLoadNumberAndTheOtherLoadsStay() throws Exception {
        server.findById("loads", "id", "L200").remove("metaData");
        // Compared with the test above, the Fleet row is also gone, so Load# moves up to position
        // 1.
        assertEquals(Arrays.asList("Menu 0 2 1 3", "Load#\n100310", "BOL\nBOL-8012"),
                texts(list(start(LoadDetailsActivity.class, "L200"))).subList(0, 3));
        // L100, started afterwards, still shows its Trip row at position 5. The change to L200
        // does not disturb the other loads.
        assertEquals("Trip\nT-100", texts(list(start(LoadDetailsActivity.class, "L100"))).get(5));
    }

    @Test
    public void callAndLinkElementsAndLinkRowsOpenTheirTargets() throws Exception {
        LoadDetailsActivity details = start(LoadDetailsActivity.class, "L100");
        // Row 3 is one TextView carrying clickable spans: the dispatch number first, the check-in
        // link second.
        TextView buttons = (TextView) row(list(details), 3);
        ClickableSpan[] spans = ((Spanned) buttons.getText()).getSpans(0, buttons.length(), ClickableSpan.class);
        spans[0].onClick(buttons);
        Intent dial = shadowOf(details).getNextStartedActivity();
        // Action and data are joined so that one assert checks both.
        assertEquals(Intent.ACTION_DIAL + " tel:5551234567", dial.getAction() + " " + dial.getData());
        spans[1].onClick(buttons);
        assertEquals("https://example.com/checkin", webUrl(details));
        // A fresh row is bound and clicked; its click listener is all that matters, not its place
        // on screen.
        row(list(details), 13).performClick();
        assertEquals("https://track.example.com/load/100234?driver=driver1", webUrl(details));
    }

    /**
     * Each call takes the next started intent, so calls read launches in the order they happened.
     * A launch without a WebTarget extra makes getUrl throw.
     */
    private static String webUrl(LoadDetailsActivity activity) {
        WebTarget target = shadowOf(activity).getNextStartedActivity().getParcelableExtra(WebViewActivity.EXTRA_WEB_TARGET);
        return target.getUrl();
    }

    /**
     * setup() runs the activity through creation up to resume and visibility, with the id under
     * EXTRA_ID.
     */
    private <T extends LoadDetailsActivity> T start(Class<T> type, String id) {
        return Robolectric.buildActivity(type, new Intent(context, type).putExtra(LoadDetailsActivity.EXTRA_ID, id)).setup().get();
    }

    private static RecyclerView list(LoadDetailsActivity activity) throws InterruptedException {
        // This expects the RecyclerView to be the first child of the content frame; any other root
        // fails the cast.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return await(list);
    }

    private static RecyclerView await(RecyclerView list) throws InterruptedException {
        // Each pass sleeps 20 ms and then runs the main looper's queued work, for at most 500
        // passes. The list is returned even if it still has no adapter, so callers then fail on
        // getAdapter().
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    /**
     * Each row's text as the screen shows it; rows with their own layout as [leg], [weight], [carrier].
     */
    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            int type = list.getAdapter().getItemViewType(i);
            // Rows of other view types are cast to TextView; a different row layout throws
            // ClassCastException here.
            texts.add(type == 9 ? "[leg]" : type == 15 ? "[weight]" : type == 16 ? "[carrier]" : ((TextView) row).getText().toString());
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Every call makes a new, detached holder, so the returned view is built only for this
        // read and never comes from the screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        // An id missing from the row gives findViewById null, and getText then throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
