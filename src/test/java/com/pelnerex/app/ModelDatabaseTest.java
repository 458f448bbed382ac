/*
 * Robolectric tests of the database helper. They cover the default settings and a save-and-read of
 * every settings field, and how adding, editing and deleting a payment recalculates the debt's
 * paid total, remaining balance and status. They also cover opening a database file left at schema
 * version 2. Each test gets a fresh helper, closed afterwards.
 */
package com.pelnerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ModelDatabaseTest {

    private PelneRexDatabaseHelper db;

    @Before
    public void setUp() {
        db = new PelneRexDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void settingsStartAtTheTableDefaultsAndEveryColumnIsSavedAndReadBack() {
        // A new database returns these values before anything has been saved.
        AppSettings s = db.getSettings();
        assertEquals(12, s.getRepaymentMonths());
        assertEquals("09:00", s.getReminderTime());
        assertEquals("MONTHLY", s.getReminderFrequency());
        assertEquals("snowball", s.getPreferredRoadmap());

        s.setRepaymentMonths(18);
        // The half unit checks that the budget keeps its fraction rather than being rounded.
        s.setMonthlyBudget(250_000.5);
        s.setReminderDay(15);
        s.setReminderTime("20:30");
        s.setAvalancheUnlocked(true);
        s.setSmartMethodUnlocked(true);
        s.setReminderFrequency(ReminderScheduler.FREQ_WEEKLY);
        s.setReminderBeforeDays(3);
        s.setReminderScope(ReminderScheduler.SCOPE_DUE_DATES);
        // A value beyond int range, so it only comes back intact if stored as a long.
        s.setCustomReminderMillis(1_700_000_000_000L);
        s.setPreferredRoadmap("avalanche");
        db.saveSettings(s);

        AppSettings r = db.getSettings();
        assertEquals(18, r.getRepaymentMonths());
        assertEquals(250_000.5, r.getMonthlyBudget(), 1e-9);
        assertEquals(15, r.getReminderDay());
        assertEquals("20:30", r.getReminderTime());
        assertTrue(r.isAvalancheUnlocked());
        assertTrue(r.isSmartMethodUnlocked());
        assertEquals(ReminderScheduler.FREQ_WEEKLY, r.getReminderFrequency());
        assertEquals(3, r.getReminderBeforeDays());
        assertEquals(ReminderScheduler.SCOPE_DUE_DATES, r.getReminderScope());
        assertEquals(1_700_000_000_000L, r.getCustomReminderMillis());
        assertEquals("avalanche", r.getPreferredRoadmap());
    }

    @Test
    public void addingEditingAndDeletingAPaymentRecalculatesTheDebt() {
        Debt d = new Debt();
        d.setName("Loan");
        d.setRemainingBalance(1000);
        d.setInterestType(Debt.INTEREST_MONTHLY);
        d.setDueDateMillis(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30));
        long debtId = db.insertDebt(d);

        DebtPayment p = new DebtPayment();
        p.setDebtId(debtId);
        p.setAmountPaid(400);
        p.setPaymentDate("2025-03-01");
        p.setPaymentMethod(DebtPaymentMethod.MOBILE_MONEY);
        p.setNotes("first");
        db.addPayment(p);

        List<DebtPayment> stored = db.getPaymentsByDebtId(debtId);
        assertEquals(1, stored.size());
        // addPayment writes the new row id into the passed object; the later update and delete
        // rely on that id.
        assertEquals(p.getId(), stored.get(0).getId());
        assertEquals("2025-03-01", stored.get(0).getPaymentDate());
        assertEquals(DebtPaymentMethod.MOBILE_MONEY, stored.get(0).getPaymentMethod());
        Debt after = db.getDebt(debtId);
        // After one 400 payment: paid 400, remaining 1000 - 400 = 600, still active.
        assertEquals(400, after.getTotalPaid(), 1e-9);
        assertEquals(600, after.getRemainingBalance(), 1e-9);
        assertEquals(Debt.STATUS_ACTIVE, after.getStatus());

        p.setAmountPaid(1000);
        // Returns the number of rows changed. Editing the same payment to 1000 makes paid equal
        // the full amount, remaining 0 and status completed.
        assertEquals(1, db.updatePayment(p));
        after = db.getDebt(debtId);
        assertEquals(1000, after.getTotalPaid(), 1e-9);
        assertEquals(0, after.getRemainingBalance(), 1e-9);
        assertEquals(Debt.STATUS_COMPLETED, after.getStatus());
        assertTrue(after.isPaidOff());
        assertEquals(1000, db.getPayment(p.getId()).getAmountPaid(), 1e-9);

        // Removing the only payment returns the debt to paid 0, remaining 1000 and active.
        assertEquals(1, db.deletePayment(p.getId()));
        after = db.getDebt(debtId);
        assertEquals(0, after.getTotalPaid(), 1e-9);
        assertEquals(1000, after.getRemainingBalance(), 1e-9);
        assertEquals(Debt.STATUS_ACTIVE, after.getStatus());
        assertFalse(after.isPaidOff());
        assertTrue(db.getPaymentsByDebtId(debtId).isEmpty());
    }

    @Test
    public void upgradingFromVersion2KeepsAPaidOffDebtsAmountAsItsOriginalAndPaid() {
        // Closes the helper so its file can be replaced by hand with the older schema.
        db.close();
        File file = RuntimeEnvironment.getApplication().getDatabasePath(PelneRexDatabaseHelper.DB_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE debts (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL,"
                + " amount REAL NOT NULL, interest_rate REAL NOT NULL, interest_type TEXT NOT NULL,"
                + " minimum_payment REAL NOT NULL, due_date INTEGER NOT NULL, notes TEXT,"
                + " created_at INTEGER NOT NULL, paid_off INTEGER DEFAULT 0)");
        old.execSQL("CREATE TABLE settings (id INTEGER PRIMARY KEY)");
        // One paid-off row with amount 500; its created_at and due_date values are arbitrary.
        old.execSQL("INSERT INTO debts (name, amount, interest_rate, interest_type, minimum_payment,"
                + " due_date, created_at, paid_off) VALUES ('Duka', 500, 0, 'MONTHLY', 50, 0, 7, 1)");
        // With the stored version at 2, the helper runs its upgrade when it next opens the file.
        old.setVersion(2);
        old.close();

        // The first AUTOINCREMENT row gets id 1, and this read is what opens the file and triggers
        // the upgrade. The paid_off flag becomes paid 500, remaining 0 and completed, with 500
        // kept as the original amount.
        Debt d = db.getDebt(1);
        assertEquals(500, d.getOriginalAmount(), 1e-9);
        assertEquals(500, d.getTotalPaid(), 1e-9);
        assertEquals(0, d.getRemainingBalance(), 1e-9);
        assertEquals(Debt.STATUS_COMPLETED, d.getStatus());
    }
}
