/*
 * Robolectric tests of the document scan flow against a StubServer on a local port. A session
 * starts from an integration JSON extra, documents are signed through the viewer and signature
 * screens, and submission is checked against what the server recorded under "docscan". The helpers
 * build activities, drive dialogs and touch events, and poll with waitFor, which sleeps and idles
 * the main looper until a condition holds. Each test gets a fresh server whose address is written
 * to Chest as the API host before any activity starts.
 */
package com.vellaria.transflodocscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.vellaria.stubserver.StubServer;
import com.vellaria.transflodocscan.zrefactor.a_view.CollectSignatureActivity;
import com.vellaria.transflodocscan.zrefactor.a_view.DocScanActivity;
import com.vellaria.transflodocscan.zrefactor.a_view.SignDocumentViewerActivity;
import com.vellaria.transflodocscan.zrefactor.b_presenter._di.PresenterComponentProvider;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.file.LibFile;
import com.vellaria.transflodocscan.zrefactor.c_model.session.SessionModel;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.v2.mvvm.model.component.analytics.transflo.TransfloAnalyticsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class DocScanFlowTest {

    /**
     * A new server for each test; the assertions read its recorded data through docscan().
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Created with port 0; the port it actually uses is read back through getPort.
        server = new StubServer(0);
        // Set before any activity starts, so the session's requests go to this server.
        Chest.putString(Chest.API_HOST, "127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() {
        // Stopped after each test, so the next test starts a server of its own.
        server.stop();
    }

    @Test
    public void signBothDocumentsSubmitAndReturnToCaller() throws Exception {
        // CONF100 with no extra fields gives a list of two documents.
        DocScanActivity entry = startSession("CONF100", "");
        ListView list = entry.findViewById(R.id.docscan_documents);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bill of lading", list.getAdapter().getItem(0));

        // The first is signed with a drawing that is kept as the cached signature.
        list.performItemClick(null, 0, 0);
        // The click only records the started intent; start builds the viewer from it.
        SignDocumentViewerActivity viewer = start(SignDocumentViewerActivity.class, shadowOf(entry).getNextStartedActivity());
        assertEquals("View BOL", viewer.getTitle().toString());
        viewer.findViewById(R.id.docscan_sign).performClick();
        CollectSignatureActivity signature = start(CollectSignatureActivity.class, shadowOf(viewer).getNextStartedActivity());
        ((EditText) signature.findViewById(R.id.docscan_name)).setText("Dana Reyes");
        draw(signature);
        signature.findViewById(R.id.docscan_next).performClick();
        // Item 0 keeps the drawing as the cached signature, which the second document relies on
        // below.
        chooseItem(0);
        // The signature screen finishes only after the choice is applied, so the test polls for
        // it.
        waitFor(signature::isFinishing);

        // The second gets the cached signature.
        list.performItemClick(null, 1, 1);
        viewer = start(SignDocumentViewerActivity.class, shadowOf(entry).getNextStartedActivity());
        viewer.findViewById(R.id.docscan_sign).performClick();
        // Item 0 now applies the cached signature without any drawing.
        chooseItem(0);
        assertEquals("Signed", ((TextView) viewer.findViewById(R.id.docscan_signature_state)).getText().toString());

        entry.findViewById(R.id.docscan_submit).performClick();
        // Submitting finishes the entry screen and starts an intent for the caller package named
        // by the sourceapp meta field.
        waitFor(entry::isFinishing);
        Intent caller = shadowOf(entry).getNextStartedActivity();
        assertEquals("com.example.caller", caller.getPackage());
        // DS1000 differs from the CONF100 that was sent, so these extras are not echoed from the
        // request.
        assertEquals("DS1000", caller.getStringExtra("confnumber"));
        assertEquals("Acme Foods", caller.getStringExtra("shipper"));

        JsonObject batch = docscan().getAsJsonArray("batches").get(0).getAsJsonObject();
        assertTrue(batch.get("signed").getAsBoolean());
        // Entries are numbered in order: the two documents, then the shared signature once, as
        // 3.jpg.
        assertEquals("[\"1.tiff\",\"2.jpg\",\"3.jpg\"]", batch.get("entries").toString());
        JsonObject info = batch.getAsJsonObject("batchInfo");
        // Both documents point at the same signature file.
        assertEquals("[{\"document\":\"1.tiff\",\"signatures\":[\"3.jpg\"]},{\"document\":\"2.jpg\",\"signatures\":[\"3.jpg\"]}]",
                info.get("signedDocuments").toString());
        // Index 2 is the third entry, the signature.
        assertEquals("Signature", info.getAsJsonArray("documents").get(2).getAsJsonObject().get("type").getAsString());
        // The first document is read back from the base64 zip and decoded as a TIFF image.
        BufferedImage tiff = ImageIO.read(new ByteArrayInputStream(entry(batch, "1.tiff")));
        assertEquals(48, tiff.getWidth());
        // Pixel (10,9) must be opaque black and pixel (1,1) opaque white.
        assertEquals(0xFF000000, tiff.getRGB(10, 9));
        assertEquals(0xFFFFFFFF, tiff.getRGB(1, 1));
        JsonObject validation = docscan().getAsJsonArray("validations").get(0).getAsJsonObject();
        // The validation carries the driverid from ptcFieldsModel together with the load field.
        assertEquals("[{\"key\":\"driverid\",\"value\":\"driver1\"},{\"key\":\"load\",\"value\":\"L-5521\"}]",
                validation.get("fields").toString());
    }

    @Test
    public void emptyNameAndEmptyDrawingEachGiveTheirAlert() {
        startSession("CONF100", "");
        // Opens the signature screen directly for the first document, without going through the
        // viewer.
        CollectSignatureActivity signature = start(CollectSignatureActivity.class, new Intent()
                .putExtra(SignDocumentViewerActivity.EXTRA_FILE_ID, session().getLibFiles().get(0).getId()));
        // The name is checked before the drawing, so with both empty only the name alert shows.
        signature.findViewById(R.id.docscan_next).performClick();
        assertEquals("Please enter your name.", dialogMessage());
        ((EditText) signature.findViewById(R.id.docscan_name)).setText("Dana Reyes");
        // With a name but no strokes, the drawing alert follows.
        signature.findViewById(R.id.docscan_next).performClick();
        assertEquals("Please sign in the box.", dialogMessage());
    }

    @Test
    public void removingASignatureAsksFirstAndKeepsTheCachedFile() {
        startSession("CONF100", "");
        LibFile document = session().getLibFiles().get(0);
        SignDocumentViewerActivity viewer = start(SignDocumentViewerActivity.class,
                new Intent().putExtra(SignDocumentViewerActivity.EXTRA_FILE_ID, document.getId()));
        // Before any signing, the remove button only reports that there is nothing to remove.
        viewer.findViewById(R.id.docscan_remove_signature).performClick();
        assertEquals("This document has no signature.", dialogMessage());

        // A single-use signature is deleted with its removal.
        CollectSignatureActivity signature = start(CollectSignatureActivity.class,
                new Intent().putExtra(SignDocumentViewerActivity.EXTRA_FILE_ID, document.getId()));
        ((EditText) signature.findViewById(R.id.docscan_name)).setText("Dana Reyes");
        draw(signature);
        signature.findViewById(R.id.docscan_next).performClick();
        // Item 1 gives a single-use signature; its file exists until the signature is removed.
        chooseItem(1);
        waitFor(signature::isFinishing);
        // getSignature holds the signature file's id, which is looked up in the session.
        LibFile single = session().findLibFile(document.getSignature());
        assertTrue(new java.io.File(single.getPath()).exists());

        viewer.findViewById(R.id.docscan_remove_signature).performClick();
        // With a signature present, removal asks first, and the document keeps its signature until
        // OK is clicked.
        assertEquals("Remove the signature from this document?", dialogMessage());
        assertTrue(document.hasSignature());
        clickOk();
        assertFalse(document.hasSignature());
        // Removing a single-use signature deletes its file as well.
        assertFalse(new java.io.File(single.getPath()).exists());
        assertEquals("Not signed", ((TextView) viewer.findViewById(R.id.docscan_signature_state)).getText().toString());
    }

    @Test
    public void unknownConfirmationNumberShowsTheServersError() {
        // With NOPE, startSession does not wait for a document list.
        startSession("NOPE", "");
        // The error dialog appears only after the server has answered, so the test polls for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Unknown confirmation number NOPE", dialogMessage());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TransfloAnalyticsProvider.TAG)) {
            // The failure must also be logged under the analytics tag with the event text the test
            // searches for.
            logged |= item.msg.contains("event 310001");
        }
        assertTrue(logged);
    }

    @Test
    public void missingRequiredTypeOrRefusedFieldsStopTheUpload() {
        // A type without a subtype is an ordinary, never required, type.
        docscan().getAsJsonObject("config").getAsJsonArray("recipients").get(0).getAsJsonObject()
                .getAsJsonObject("document").getAsJsonArray("types").add(new JsonObject());
        // The extra JSON makes POD a required type, which none of the documents supplies.
        DocScanActivity entry = startSession("CONF100", "\"ptcReqDocTypes\": [\"POD\"],");
        entry.findViewById(R.id.docscan_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Missing documents: POD", dialogMessage());
        clickOk();

        // Emptying the second file field makes the field check refuse the upload.
        session().getFileFields().get(1).setValue("");
        entry.findViewById(R.id.docscan_submit).performClick();
        // Polls isShowing because the dismissed POD dialog may still be the latest dialog until
        // the new one shows.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No value for load", dialogMessage());
        // No batch reached the server, and the entry screen stays open.
        assertEquals(0, docscan().getAsJsonArray("batches").size());
        assertFalse(entry.isFinishing());
    }

    private DocScanActivity startSession(String confirmationNumber, String extra) {
        // The extra text is spliced in raw, so it must be empty or end with a comma, as in
        // "\"ptcReqDocTypes\": [\"POD\"],".
        String json = "{\"recipientId\": \"MAVM\", \"useCase\": 0, \"confirmationNumber\": \"" + confirmationNumber + "\", "
                + extra + "\"metaFields\": [{\"id\": \"sourceapp\", \"value\": \"com.example.caller\"}],"
                + "\"ptcFieldsModel\": [{\"id\": \"driverid\", \"value\": \"driver1\"}]}";
        DocScanActivity entry = start(DocScanActivity.class, new Intent().putExtra(DocScanActivity.EXTRA_INTEGRATION, json));
        ListView list = entry.findViewById(R.id.docscan_documents);
        // Only NOPE yields no document list, so waiting for two rows there would time out.
        if (!confirmationNumber.equals("NOPE")) {
            waitFor(() -> list.getAdapter().getCount() == 2);
        }
        return entry;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the lifecycle through resume, and idle then runs the work posted to the main
        // thread.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SessionModel session() {
        // The session model from the presenter component, which the activities under test also
        // use.
        return PresenterComponentProvider.getPresenterComponent().sessionModel();
    }

    private JsonObject docscan() {
        return server.data().getAsJsonObject("docscan");
    }

    private static void draw(Activity signature) {
        android.view.View pad = signature.findViewById(R.id.docscan_pad);
        // A down, a move and an up at (10,10), (60,40) and (90,20), with rising event times, make
        // one stroke.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 90, 20, 0));
    }

    private static void chooseItem(int position) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] entry(JsonObject batch, String name) throws Exception {
        // The batch's zip field is base64; entries are skipped until one with the wanted name is
        // found.
        byte[] zip = Base64.getDecoder().decode(batch.get("zip").getAsString());
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // getNextEntry returns null after the last entry, so a name that is not present ends
            // in a NullPointerException.
            while (!in.getNextEntry().getName().equals(name)) {
                in.closeEntry();
            }
            return in.readAllBytes();
        }
    }

    private static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        // Reads the standard message view of the latest dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) {
        // A ten-second limit; each round sleeps 20 ms, then idles the main looper so posted
        // results are delivered.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails the test with "timed out" once the limit has passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
