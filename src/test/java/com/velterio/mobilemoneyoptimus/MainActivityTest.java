/*
 * Drives MainActivity under Robolectric with a tariff table seeded in the provider, checking the
 * Orange and MTN calculators, the transfer dialog and the USSD codes it dials, the contact picker
 * and the CALL_PHONE permission flow. The loaders' background work is queued on a paused executor,
 * so start and settle alternate between the main looper and that executor until both are empty,
 * and only then are views read. Each test types into the amount fields and reads the views' text
 * back; tearDown settles once more after destroying the activity.
 */
package com.velterio.mobilemoneyoptimus;

import static com.velterio.mobilemoneyoptimus.data.OptimusProviderTest.tariff;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velterio.mobilemoneyoptimus.data.OptimusContract;
import com.velterio.mobilemoneyoptimus.feecalc.TransferDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private PausedExecutorService background;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Builds MainActivity and lets the fragments' loaders deliver. */
    static ActivityController<MainActivity> start(PausedExecutorService background) {
        // Routes AsyncTask work into the paused executor before the activity is built, so that
        // work runs only when settle drains it.
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(background);
        return controller;
    }

    static void settle(PausedExecutorService background) {
        // Loader results posted to the main thread can start further background loads, so the loop
        // idles the looper and drains the executor until a pass runs no task.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    @Before
    public void setUp() {
        // two brackets a table: orange transfert, retrait, transfert_inter; mtn TI, TN, retrait
        int[][] tables = {{1, 1, 10, 50}, {1, 2, 50, 100}, {1, 5, 100, 300}, {2, 3, 10, 40}, {2, 4, 100, 200}, {2, 2, 50, 150}};
        // Each table gets a bracket starting at 5 and one starting at 5001, whose fees are the
        // third and fourth numbers of its row; these 12 rows go in before the activity starts so
        // that the first load finds them.
        ContentValues[] rows = new ContentValues[tables.length * 2];
        for (int i = 0; i < tables.length; i++) {
            rows[2 * i] = tariff(tables[i][0], tables[i][1], 5, tables[i][2]);
            rows[2 * i + 1] = tariff(tables[i][0], tables[i][1], 5001, tables[i][3]);
        }
        // Inserted through the resolver, so the app's own provider stores them.
        RuntimeEnvironment.getApplication().getContentResolver().bulkInsert(OptimusContract.TariffContract.CONTENT_URI, rows);
        background = new PausedExecutorService();
        controller = start(background);
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Runs whatever the teardown queued on the executor before the next test.
        settle(background);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String amount) {
        ((EditText) activity.findViewById(id)).setText(amount);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs anything the click posted to the main thread before the assertions read the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStartShowsBothCalculatorsAndRequestsASync() {
        // Both outputs read 0 before any amount is typed; the single sync request is the one
        // MainActivity makes on a fresh start.
        assertEquals("0", text(R.id.orangeOutput));
        assertEquals("0", text(R.id.mtnOutput));
        assertTrue(activity.findViewById(R.id.orangeAmount).isShown());
        assertTrue(activity.findViewById(R.id.mtnAmount).isShown());
        Account account = new Account(activity.getString(R.string.app_name), activity.getString(R.string.account_type));
        assertEquals(1, ShadowContentResolver.getStatus(account, OptimusContract.AUTHORITY).syncRequests);
    }

    @Test
    public void theOrangeCalculatorAddsOrTakesOffTheFeeOfEachOperation() {
        // 10000 is above 5001, so the transfer fee is that bracket's 50: 10,000 + 50 = 10,050.
        type(R.id.orangeAmount, "10000");
        assertEquals("10,050", text(R.id.orangeOutput));
        assertEquals("Total = 10,000 + 50 = Amount + Sending fee", text(R.id.orangeFooter));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.orangeSendButton).getVisibility());

        // Orange transfert_inter uses 300 in its 5001 bracket: 10,000 + 300 = 10,300.
        click(R.id.orangeRadioTransferInter);
        assertEquals("10,300", text(R.id.orangeOutput));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.orangeSendButton).getVisibility());

        // A withdrawal takes its fee off: retrait's 5001 bracket is 100, so 10,000 - 100 = 9,900,
        // and the send button hides.
        click(R.id.orangeRadioWithdrawal);
        assertEquals("9,900", text(R.id.orangeOutput));
        assertEquals("Total = 10,000 - 100 = Amount - Withdrawal fee", text(R.id.orangeFooter));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.orangeSendButton).getVisibility());

        click(R.id.orangeRadioTransfer);
        assertEquals("10,050", text(R.id.orangeOutput));
    }

    @Test
    public void theOrangeCalculatorShowsItsRangeErrorsAndResetsOnAnEmptyField() {
        // 4 is under the lowest bracket of 5 and gives the too-small error with output 0; 1500001
        // exceeds the limit, while 1500000 is still accepted.
        type(R.id.orangeAmount, "4");
        assertEquals(activity.getString(R.string.orange_error_message_too_small), text(R.id.orangeError));
        assertEquals("0", text(R.id.orangeOutput));
        type(R.id.orangeAmount, "1500001");
        assertEquals(activity.getString(R.string.orange_error_message_too_much), text(R.id.orangeError));
        type(R.id.orangeAmount, "1500000");
        assertEquals("", text(R.id.orangeError));
        // Clearing the field brings back the starting output, the footer text and the hidden send
        // button.
        type(R.id.orangeAmount, "");
        assertEquals("0", text(R.id.orangeOutput));
        assertEquals(activity.getString(R.string.footer_text), text(R.id.orangeFooter));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.orangeSendButton).getVisibility());
    }

    @Test
    public void theOrangeWithdrawalFeeBoxAddsTheFeeAndTakesItOffAgain() {
        type(R.id.orangeAmount, "10000");
        // Ticking the box adds the withdrawal fee to the typed amount (10000 + 100 = 10100), and
        // the output adds the transfer fee on top: 10,100 + 50 = 10,150.
        click(R.id.orangeCheckboxWithdrawalFee);
        assertEquals("10100", text(R.id.orangeAmount));
        assertEquals("10,150", text(R.id.orangeOutput));
        assertEquals("Total = 10,000 + 100 + 50 = Amount + Withdrawal fee + Sending fee", text(R.id.orangeFooter));
        assertTrue(((CheckBox) activity.findViewById(R.id.orangeCheckboxWithdrawalFee)).isChecked());

        // Unticking takes the same 100 off again.
        click(R.id.orangeCheckboxWithdrawalFee);
        assertEquals("10000", text(R.id.orangeAmount));
        assertEquals("10,050", text(R.id.orangeOutput));
    }

    private AlertDialog openTransferDialog(String amount, boolean international) {
        type(R.id.orangeAmount, amount);
        if (international) {
            click(R.id.orangeRadioTransferInter);
        }
        click(R.id.orangeSendButton);
        // The send button shows the dialog under TransferDialog.TAG in the activity's fragment
        // manager.
        TransferDialog dialog = (TransferDialog) activity.getFragmentManager().findFragmentByTag(TransferDialog.TAG);
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void orangeSendOpensTheTransferDialogWithTheAmount() {
        AlertDialog dialog = openTransferDialog("25000", false);
        assertTrue(dialog.isShowing());
        // The amount shows a grouping comma, and the international warning stays gone for a plain
        // transfer.
        assertEquals("Amount to send: 25,000 F", ((TextView) dialog.findViewById(R.id.amountToSend)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.transferInfo).getVisibility());
    }

    @Test
    public void anInternationalTransferShowsTheWarning() {
        AlertDialog dialog = openTransferDialog("25000", true);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.transferInfo).getVisibility());
    }

    /** The USSD code that submit dials for a dialog of the operator and transfer type. */
    private String submit(String operator, int transferType) {
        // Built directly, so any operator and transfer type can be tried without going through a
        // calculator's send button.
        TransferDialog fragment = TransferDialog.newInstance(operator, "25000", transferType);
        fragment.show(activity.getFragmentManager(), TransferDialog.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        ((EditText) dialog.findViewById(R.id.number)).setText("0700000000");
        ((EditText) dialog.findViewById(R.id.code)).setText("1234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // ACTION_DIAL only opens the dialer with the code; getSchemeSpecificPart returns it
        // decoded, so the encoded '#' reads back as '#'.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        return intent.getData().getSchemeSpecificPart();
    }

    @Test
    public void submitDialsTheTransfersUssdCode() {
        // Orange with type 1 and the three moov types; moov types 0 and 2 dial the same code.
        assertEquals("#144*5*0700000000*25000*1234#", submit("orange", 1));
        assertEquals("*155*1*1*0700000000*25000*1234#", submit("moov", 0));
        assertEquals("*155*1*3*1*0700000000*25000*1234#", submit("moov", 1));
        assertEquals("*155*1*1*0700000000*25000*1234#", submit("moov", 2));
    }

    @Test
    public void submitThroughOrangeSendDialsTheTypedAmount() {
        AlertDialog dialog = openTransferDialog("7000", false);
        ((EditText) dialog.findViewById(R.id.number)).setText("0102030405");
        ((EditText) dialog.findViewById(R.id.code)).setText("0000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Through the orange send button, the typed 7000 reaches the code in place of 25000.
        assertEquals("#144*1*0102030405*7000*0000#", shadowOf(activity).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void cancelClosesTheDialog() {
        AlertDialog dialog = openTransferDialog("25000", false);
        // Cancel dismisses the dialog, removes its fragment and dials nothing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(activity.getFragmentManager().findFragmentByTag(TransferDialog.TAG));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The contacts app's provider: one picked phone number. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query answers one row under "data1", the column name of ContactsContract's
            // Phone.NUMBER, so the picked number is 0707070707 whatever uri is read.
            MatrixCursor cursor = new MatrixCursor(new String[]{"data1"});
            cursor.addRow(new Object[]{"0707070707"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void theContactButtonPutsThePickedNumberInTheNumberField() {
        // Registers the provider above under the contacts authority, so the dialog's lookup of the
        // picked uri reaches it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        AlertDialog dialog = openTransferDialog("25000", false);
        dialog.findViewById(R.id.btnImportContact).performClick();

        // The contact button must start a pick over phone rows for a result; receiveResult then
        // answers it with a data uri, as the contacts app would.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "1")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0707070707", ((EditText) dialog.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void theMtnCalculatorAddsOrTakesOffTheFeeOfEachOperation() {
        type(R.id.mtnAmount, "10000");
        // MTN TI at 10000 uses its 5001 bracket of 40: 10,000 + 40 = 10,040.
        assertEquals("10,040", text(R.id.mtnOutput));
        assertEquals("Total = 10,000 + 40 = Amount + Sending fee", text(R.id.mtnFooter));

        // TN's 5001 fee is 200: 10,000 + 200 = 10,200.
        click(R.id.mtnRadioTransferUnregistered);
        assertEquals("10,200", text(R.id.mtnOutput));

        // MTN retrait's 5001 fee is 150: 10,000 - 150 = 9,850, with the send button hidden.
        click(R.id.mtnRadioWithdrawal);
        assertEquals("9,850", text(R.id.mtnOutput));
        assertEquals("Total = 10,000 - 150 = Amount - Withdrawal fee", text(R.id.mtnFooter));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.mtnSendButton).getVisibility());

        click(R.id.mtnRadioTransferRegistered);
        assertEquals("10,040", text(R.id.mtnOutput));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mtnSendButton).getVisibility());
    }

    @Test
    public void theMtnCalculatorShowsItsRangeErrorsAndResetsOnAnEmptyField() {
        // MTN's upper limit is 500000, below Orange's 1500000: 500001 errors and 500000 does not.
        type(R.id.mtnAmount, "4");
        assertEquals(activity.getString(R.string.mtn_error_message_too_small), text(R.id.mtnError));
        type(R.id.mtnAmount, "500001");
        assertEquals(activity.getString(R.string.mtn_error_message_too_much), text(R.id.mtnError));
        assertEquals("0", text(R.id.mtnOutput));
        type(R.id.mtnAmount, "500000");
        assertEquals("", text(R.id.mtnError));
        type(R.id.mtnAmount, "");
        assertEquals("0", text(R.id.mtnOutput));
        assertEquals(activity.getString(R.string.footer_text), text(R.id.mtnFooter));
    }

    @Test
    public void theMtnWithdrawalFeeBoxAddsTheFeeAndTakesItOffAgain() {
        type(R.id.mtnAmount, "10000");
        // 10000 plus the 150 withdrawal fee gives 10150 in the field, and 10,150 plus the 40
        // transfer fee gives 10,190 as output.
        click(R.id.mtnCheckboxWithdrawalFee);
        assertEquals("10150", text(R.id.mtnAmount));
        assertEquals("10,190", text(R.id.mtnOutput));
        assertEquals("Total = 10,000 + 150 + 40 = Amount + Withdrawal fee + Sending fee", text(R.id.mtnFooter));

        click(R.id.mtnCheckboxWithdrawalFee);
        assertEquals("10000", text(R.id.mtnAmount));
        assertEquals("10,040", text(R.id.mtnOutput));
    }

    /** The last activity started: the call, or the platform's permission request. */
    private Intent lastStarted() {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call returns a
        // later one, or null when nothing more was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Answers the permission request as the system does: to the fragment that made it. */
    private void answerCallPermission(int grant) {
        Intent request = lastStarted();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // The extras carry the names and results that the platform's permission activity returns;
        // receiveResult matches the request intent to its caller, which then sees the grant or
        // denial.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CALL_PHONE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    private void assertCalled() {
        Intent call = lastStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call's data must decode to *133#.
        assertEquals("*133#", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void mtnSendCallsAtOnceWithThePermission() {
        // With CALL_PHONE already granted, the send button calls at once, with no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        type(R.id.mtnAmount, "10000");
        click(R.id.mtnSendButton);
        assertCalled();
    }

    @Test
    public void mtnSendAsksForThePermissionAndCallsOnAGrant() {
        type(R.id.mtnAmount, "10000");
        // Without the permission, the click starts the platform's request first, and a grant then
        // leads to the call.
        click(R.id.mtnSendButton);
        answerCallPermission(PackageManager.PERMISSION_GRANTED);
        assertCalled();
    }

    @Test
    public void mtnSendShowsTheRationaleFirstAndTheNoPermissionDialogOnADenial() {
        // With a rationale due, the click shows it in a dialog and starts nothing until its
        // positive button is pressed; the request that follows is denied, which shows the
        // no-permission dialog and still makes no call.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        type(R.id.mtnAmount, "10000");
        click(R.id.mtnSendButton);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_call_rationale), shadowOf(rationale).getMessage().toString());
        assertNull(lastStarted());

        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answerCallPermission(PackageManager.PERMISSION_DENIED);
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_call_permission), shadowOf(denied).getMessage().toString());
        assertNull(lastStarted());
    }
}
