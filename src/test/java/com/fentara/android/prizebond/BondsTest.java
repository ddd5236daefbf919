/*
 * Exercises the bond screens in MainActivity against a backend seeded with three bonds: listing,
 * searching, adding a single bond or a premium series, input checks, the denomination grid,
 * editing and deleting. Each test starts from openBondList, so the backend and the list hold bonds
 * 111111 (value 750), 222222 (1500) and 333750 (100), in that order. The helpers read rows through
 * the RecyclerView's view holders and read the backend through the test's own Retrofit service.
 * Every wait goes through showsRows or waitFor, because replies arrive on the main looper.
 */
package com.fentara.android.prizebond;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentara.android.prizebond.dao.Bond;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class BondsTest extends AppTestBase {
    /**
     * The signed-up user's access token, used by the helpers that call the backend directly.
     */
    String token;
    MainActivity main;
    /**
     * Reset by each showsRows call, so row and rowText read the list found by the latest wait.
     */
    RecyclerView list;

    /** A signed-up user with three bonds, on the bond list. */
    @Before
    public void openBondList() throws Exception {
        token = signedUp();
        addAtBackend("111111", 750);
        addAtBackend("222222", 1500);
        addAtBackend("333750", 100);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for three laid-out rows makes sure the first bond fetch has arrived before any
        // test body runs.
        showsRows(3);
    }

    @Test
    public void listShowsEachBondsValueAndNumber() throws Exception {
        assertEquals("RS. 750", rowText(0, R.id.tvValue));
        assertEquals("111111", rowText(0, R.id.tvNumber));
        // Row 2 holds the third bond seeded, so the list keeps the backend's order.
        assertEquals("333750", rowText(2, R.id.tvNumber));
    }

    @Test
    public void searchFiltersByValueOrNumberAndCloseHidesIt() throws Exception {
        main.findViewById(R.id.btn_Search).performClick();
        SearchView search = (SearchView) main.findViewById(R.id.etSearch);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertFalse(search.isIconified());

        // "750" matches the value of 111111 and the number of 333750, so two rows stay, in their
        // original order.
        search.setQuery("750", false);
        showsRows(2);
        assertEquals("111111", rowText(0, R.id.tvNumber));
        assertEquals("333750", rowText(1, R.id.tvNumber));
        // An empty query matches every bond and brings all three rows back.
        search.setQuery("", false);
        showsRows(3);

        // "2222" is part of only one number, 222222.
        search.setQuery("2222", false);
        showsRows(1);
        // The close button clears the query, hides the field and shows every row again.
        search.findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();
        assertEquals(View.GONE, search.getVisibility());
        showsRows(3);
        // One tap opens the field again.
        main.findViewById(R.id.btn_Search).performClick();
        assertEquals(View.VISIBLE, search.getVisibility());
    }

    @Test
    public void addOneBondThenBackShowsIt() throws Exception {
        main.findViewById(R.id.btn_add).performClick();
        waitFor(() -> main.findViewById(R.id.btnSave) != null);
        type(main, R.id.etBondNo, "444444");
        // The assertion below expects the bond added with grid cell 6 to show "RS. 200".
        pickDenomination(6);
        main.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "Bond added Successfully!".equals(snackbar(main)));

        main.findViewById(R.id.btn_back).performClick();
        // Back pops the add screen, and the reloaded list shows the new bond last, at position 3.
        showsRows(4);
        assertEquals("RS. 200", rowText(3, R.id.tvValue));
        assertEquals("444444", rowText(3, R.id.tvNumber));
    }

    @Test
    public void addPremiumSeriesAddsOneBondPerNumber() throws Exception {
        main.findViewById(R.id.btn_add).performClick();
        waitFor(() -> main.findViewById(R.id.btnSave) != null);
        ((RadioGroup) main.findViewById(R.id.radioGroup)).check(R.id.radioSeries);
        type(main, R.id.etBondFrom, "500");
        type(main, R.id.etBondTo, "502");
        // The value this button stores is checked below as 40001 for each bond of the series.
        main.findViewById(R.id.btn40Premimum).performClick();
        main.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "Bond added Successfully!".equals(snackbar(main)));

        List<Bond> bonds = bondsAtBackend();
        // Three seeded bonds plus 500, 501 and 502: one bond for each number from From to To, both
        // included.
        assertEquals(6, bonds.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(500 + i, bonds.get(3 + i).getNumber());
            assertEquals(40001, bonds.get(3 + i).getValue());
        }
    }

    @Test
    public void addChecksStopAtTheFirstMissingInputAndSendNothing() throws Exception {
        main.findViewById(R.id.btn_add).performClick();
        waitFor(() -> main.findViewById(R.id.btnSave) != null);
        View save = main.findViewById(R.id.btnSave);
        // A cell is picked but no number is typed, so the first check to fail is the missing
        // number.
        pickDenomination(0);
        save.performClick();
        waitFor(() -> "Please enter bond number.".equals(snackbar(main)));

        // Leaving and reopening gives a fresh add form with no denomination chosen.
        main.findViewById(R.id.btn_back).performClick();
        main.findViewById(R.id.btn_add).performClick();
        waitFor(() -> main.findViewById(R.id.btnSave) != null);
        type(main, R.id.etBondNo, "444444");
        main.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "Please select bond value.".equals(snackbar(main)));

        ((RadioGroup) main.findViewById(R.id.radioGroup)).check(R.id.radioSeries);
        // A series whose From equals its To is rejected on the From field.
        type(main, R.id.etBondFrom, "600");
        type(main, R.id.etBondTo, "600");
        pickDenomination(1);
        main.findViewById(R.id.btnSave).performClick();
        assertEquals("Invalid Input", ((EditText) main.findViewById(R.id.etBondFrom)).getError().toString());

        // With From 99999999999 and To 5, the error moves to the To field.
        type(main, R.id.etBondFrom, "99999999999");
        type(main, R.id.etBondTo, "5");
        main.findViewById(R.id.btnSave).performClick();
        assertEquals("Invalid Input", ((EditText) main.findViewById(R.id.etBondTo)).getError().toString());
        // None of the rejected inputs reached the backend, which still holds only the three seeded
        // bonds.
        assertEquals(3, bondsAtBackend().size());
    }

    @Test
    public void denominationGridsLabelRecycledCells() throws Exception {
        main.findViewById(R.id.btn_add).performClick();
        waitFor(() -> main.findViewById(R.id.btnSave) != null);
        assertRecycledCellShows("RS. 750");
        main.findViewById(R.id.btn_back).performClick();
        showsRows(3);
        row(0).findViewById(R.id.btnEdit).performClick();
        waitFor(() -> main.findViewById(R.id.btnSave) != null);
        assertRecycledCellShows("RS. 750");
    }

    @Test
    public void editFromRowSavesNewNumberAndPremiumValue() throws Exception {
        row(0).findViewById(R.id.btnEdit).performClick();
        waitFor(() -> main.findViewById(R.id.btnSave) != null);
        EditText number = (EditText) main.findViewById(R.id.etBondNo);
        assertEquals("111111", number.getText().toString());

        number.setText("");
        main.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "Please enter bond number.".equals(snackbar(main)));

        number.setText("99999999999");
        main.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "Invalid Input".equals(snackbar(main)));

        number.setText("999999");
        main.findViewById(R.id.btn40Premimum).performClick();
        main.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "Bond edited Successfully!".equals(snackbar(main)));
        assertEquals(40001, bondsAtBackend().get(0).getValue());

        main.findViewById(R.id.btn_back).performClick();
        showsRows(3);
        waitFor(() -> "999999".equals(rowText(0, R.id.tvNumber)));
        assertEquals("RS. 40001", rowText(0, R.id.tvValue));
    }

    @Test
    public void editThatTheServerRejectsSaysSo() throws Exception {
        row(0).findViewById(R.id.btnEdit).performClick();
        waitFor(() -> main.findViewById(R.id.btnSave) != null);
        // The bond is deleted behind the open edit form, so saving it gets a reply that is not a
        // success.
        service.deleteBond("key", token, bondsAtBackend().get(0).get_id()).execute();
        main.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "Something went wrong!".equals(snackbar(main)));
    }

    @Test
    public void deleteFromRowRemovesItHereAndAtBackend() throws Exception {
        // Row 1 is 222222, so 111111 and 333750 remain, both here and at the backend.
        row(1).findViewById(R.id.btnDelete).performClick();
        showsRows(2);
        assertEquals("333750", rowText(1, R.id.tvNumber));
        List<String> left = new ArrayList<>();
        for (Bond bond : bondsAtBackend()) {
            left.add(String.valueOf(bond.getNumber()));
        }
        assertEquals(List.of("111111", "333750"), left);
    }

    void addAtBackend(String number, int value) throws Exception {
        Bond bond = new Bond();
        bond.setInputType("simple");
        bond.setBondNumber(number);
        bond.setValue(value);
        // Each bond is sent as a "simple" input with the test's token. execute() runs
        // synchronously, so the bonds exist before the activity loads them.
        service.addBond("key", token, bond).execute();
    }

    List<Bond> bondsAtBackend() throws Exception {
        return service.getBonds("key", token).execute().body().getData();
    }

    void pickDenomination(int position) {
        GridView grid = (GridView) main.findViewById(R.id.gridView1);
        // Calls the grid's item listener for the position without a clicked view.
        grid.performItemClick(null, position, 0);
    }

    void assertRecycledCellShows(String label) {
        GridView grid = (GridView) main.findViewById(R.id.gridView1);
        // Builds cell 0, then passes it as the view to reuse for position 5, as a scrolling grid
        // would.
        View cell = grid.getAdapter().getView(0, null, grid);
        View recycled = grid.getAdapter().getView(5, cell, grid);
        assertEquals(label, ((TextView) recycled.findViewById(R.id.value)).getText().toString());
    }

    /** Waits until the list, laid out, shows count rows. */
    void showsRows(int count) throws Exception {
        // The adapter count alone is not enough: the rows must be laid out, with animations
        // finished, before row() can find their view holders.
        waitFor(() -> {
            list = (RecyclerView) main.findViewById(R.id.recycleview);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count
                    && list.getChildCount() == count && !list.isAnimating();
        });
    }

    View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    String rowText(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }
}
