/*
 * Turns a RoadmapResult into a file under files/exports. For a PDF, a PdfDocument is wrapped in a
 * PageSink and handed to PdfPages, which draws the shared Summary parts on page one and then the
 * monthly plan and the motivation. Whenever ensureRoom finds too little space left, it footers the
 * page and starts another. For a PNG, the same Summary parts are drawn once onto a bitmap scaled
 * from points to pixels. Both paths delete the target file and throw an IOException on failure.
 */
package com.pelnerex.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Writes a roadmap to the app's own files: the whole plan as an A4 PDF (android.graphics.pdf),
 * or its summary as a PNG image. Failures come back as an IOException whose message can be shown.
 */
public final class PdfExportHelper {

    /** A4 in PostScript points. */
    static final int PAGE_WIDTH = 595;
    /**
     * The footer starts 50 points above the page bottom, at 792. ensureRoom keeps content 10
     * points above that, so body text ends by 782.
     */
    static final int PAGE_HEIGHT = 842;
    private static final int MARGIN = 40;
    private static final int FOOTER_TOP = PAGE_HEIGHT - 50;
    /**
     * The PNG width in pixels. Page points are scaled by 1080 / 595, about 1.815.
     */
    private static final int IMAGE_WIDTH = 1080;
    private static final int GREEN = Color.rgb(0x16, 0xA3, 0x4A);
    private static final int DARK = Color.rgb(0x1F, 0x29, 0x37);
    private static final int GREY = Color.rgb(0x6B, 0x72, 0x80);
    private static final int CARD = Color.rgb(0xF0, 0xFD, 0xF4);

    private PdfExportHelper() {
    }

    /**
     * Returns the written file. strategy is used both in the file name and to pick the plan label.
     */
    public static File exportRoadmapPdf(Context context, RoadmapResult result, String strategy) throws IOException {
        File out = exportFile(context, strategy, "pdf");
        PdfDocument doc = new PdfDocument();
        try {
            // The sink remembers the page it last started, because finishPage must hand that same
            // page back to the document.
            drawPdfPages(context, result, strategy, new PageSink() {
                PdfDocument.Page page;

                @Override
                public Canvas startPage(int pageNumber) {
                    page = doc.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create());
                    return page.getCanvas();
                }

                @Override
                public void finishPage() {
                    doc.finishPage(page);
                }
            });
            // The file is written only after every page is finished. try-with-resources closes the
            // stream even when writing fails.
            try (OutputStream os = new FileOutputStream(out)) {
                doc.writeTo(os);
            }
            return out;
        } catch (IOException | RuntimeException e) {
            // No half-written file is left behind.
            out.delete();
            // Runtime failures are wrapped too, so callers only need to catch IOException. The
            // message is the localized error followed by the cause's message.
            throw new IOException(context.getString(R.string.pdf_download_error) + " (" + e.getMessage() + ")", e);
        } finally {
            // close releases the document whether or not the write succeeded.
            doc.close();
        }
    }

    /** Receives the PDF's pages, PAGE_WIDTH x PAGE_HEIGHT points each, one at a time. */
    interface PageSink {
        Canvas startPage(int pageNumber);

        void finishPage();
    }

    /** Lays the roadmap out over as many pages as it needs; returns the page count. */
    static int drawPdfPages(Context context, RoadmapResult result, String strategy, PageSink sink) {
        // pageNumber starts at 0 and newPage raises it before each page, so after write it equals
        // the number of pages.
        PdfPages pages = new PdfPages(context, sink);
        pages.write(result, strategy);
        return pages.pageNumber;
    }

    public static File exportRoadmapImage(Context context, RoadmapResult result, String strategy) throws IOException {
        File out = exportFile(context, strategy, "png");
        // Every point coordinate drawn below is multiplied by this factor through the canvas
        // scale.
        float scale = IMAGE_WIDTH / (float) PAGE_WIDTH;
        List<String> order = result.getPaymentOrder();
        // Header, cards, the order table header and rows, then motivation.
        int heightPt = 300 + 22 * Math.max(1, order.size()) + 120;
        try {
            // Example: five payment-order rows give 300 + 110 + 120 = 530 points, which is 962
            // pixels tall. An empty order still reserves room for one row.
            Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, Math.round(heightPt * scale), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            // Scaling the canvas lets Summary draw in the same point units it uses on a PDF page.
            canvas.scale(scale, scale);
            Summary s = new Summary(context, result, strategy);
            // The same steps as the PDF's first page, except the table gap here is 24 points
            // instead of 30.
            float y = s.drawHeader(canvas, MARGIN + 20);
            y = s.drawCards(canvas, y + 16);
            y = s.drawOrderTable(canvas, y + 24);
            s.drawMotivation(canvas, y + 24);
            try (OutputStream os = new FileOutputStream(out)) {
                // compress reports failure by returning false rather than throwing. It is turned
                // into an exception so the shared catch deletes the file.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                    throw new IOException("PNG");
                }
            }
            bitmap.recycle();
            return out;
        } catch (IOException | RuntimeException e) {
            out.delete();
            throw new IOException(context.getString(R.string.pdf_download_error) + " (" + e.getMessage() + ")", e);
        }
    }

    /** files/exports/PelneRex_{strategy}_{time}.{ext}, creating the folder when needed. */
    private static File exportFile(Context context, String strategy, String ext) throws IOException {
        File dir = new File(context.getFilesDir(), "exports");
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException(context.getString(R.string.pdf_download_error));
        }
        // Locale.US keeps the digits ASCII in the file name whatever the device language.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(dir, "PelneRex_" + strategy + "_" + stamp + "." + ext);
    }

    private static Paint paint(int color, float size, boolean bold) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextSize(size);
        if (bold) {
            p.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return p;
    }

    /** Splits text at spaces into lines no wider than {@code width}. */
    private static List<String> wrap(String text, Paint p, float width) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        // Splits on runs of whitespace. A single word wider than width still goes on a line of its
        // own, unbroken.
        for (String word : text.split("\\s+")) {
            // A break only happens once the line holds a word, so every line has at least one
            // word.
            if (line.length() > 0 && p.measureText(line + " " + word) > width) {
                lines.add(line.toString());
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        // The last line is always added, so an empty text yields one empty line.
        lines.add(line.toString());
        return lines;
    }

    /** The parts the PDF's first page and the image share. */
    private static class Summary {
        final Context context;
        final RoadmapResult result;
        final String strategy;

        Summary(Context context, RoadmapResult result, String strategy) {
            this.context = context;
            this.result = result;
            this.strategy = strategy;
        }

        /**
         * The strategy string is turned back into its enum only to pick the label resource.
         */
        String planLabel() {
            return context.getString(RoadmapDetailActivity.planLabelRes(
                    RoadmapDetailActivity.strategyFromExtra(strategy)));
        }

        /**
         * Returns the baseline of the last line drawn; each caller adds its own gap after it.
         */
        float drawHeader(Canvas c, float y) {
            c.drawText(context.getString(R.string.app_name), MARGIN, y, paint(GREEN, 24, true));
            y += 22;
            c.drawText(context.getString(R.string.pdf_subtitle_roadmap, planLabel()), MARGIN, y, paint(DARK, 14, false));
            y += 16;
            String when = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
            c.drawText(context.getString(R.string.pdf_generated_prefix) + " " + when, MARGIN, y, paint(GREY, 10, false));
            return y;
        }

        float drawCards(Canvas c, float y) {
            // Three cards with two 10-point gaps: (595 - 80 - 20) / 3 = 165 points each.
            float w = (PAGE_WIDTH - 2 * MARGIN - 20) / 3f;
            String[][] cards = {
                    {context.getString(R.string.pdf_card_total_debt),
                            "TZS " + UiFormat.formatTzs(result.getTotalDebtStart()),
                            context.getString(R.string.pdf_card_at_start)},
                    {context.getString(R.string.pdf_card_interest),
                            "TZS " + UiFormat.formatTzs(result.getEstimatedInterestPaid()), ""},
                    {context.getString(R.string.pdf_card_completion),
                            context.getString(R.string.repayment_months_fmt,
                                    DebtCalculator.estimateCompletionTime(result)), ""}};
            Paint fill = paint(CARD, 10, false);
            for (int i = 0; i < cards.length; i++) {
                // Left edges fall at 40, 215 and 390.
                float x = MARGIN + i * (w + 10);
                c.drawRoundRect(new RectF(x, y, x + w, y + 64), 8, 8, fill);
                c.drawText(cards[i][0], x + 10, y + 18, paint(GREY, 10, false));
                c.drawText(cards[i][1], x + 10, y + 40, paint(DARK, 15, true));
                c.drawText(cards[i][2], x + 10, y + 56, paint(GREY, 9, false));
            }
            // Cards are 64 points tall, so the next section starts below them.
            return y + 64;
        }

        float drawOrderTable(Canvas c, float y) {
            c.drawText(context.getString(R.string.pdf_section_payment_order), MARGIN, y, paint(GREEN, 15, true));
            y += 22;
            Paint head = paint(GREY, 10, true);
            // X positions of the priority, name, amount and status columns.
            float[] cols = {MARGIN, MARGIN + 60, MARGIN + 280, MARGIN + 400};
            c.drawText(context.getString(R.string.pdf_col_priority), cols[0], y, head);
            c.drawText(context.getString(R.string.pdf_col_debt_name), cols[1], y, head);
            c.drawText(context.getString(R.string.pdf_col_amount), cols[2], y, head);
            c.drawText(context.getString(R.string.pdf_col_status), cols[3], y, head);
            // Looked up once for the whole table. amounts.get(i) matches row i by index.
            List<Double> amounts = remainingByName(result.getPaymentOrder());
            Paint row = paint(DARK, 11, false);
            for (int i = 0; i < result.getPaymentOrder().size(); i++) {
                y += 22;
                c.drawText(String.valueOf(i + 1), cols[0], y, row);
                c.drawText(result.getPaymentOrder().get(i), cols[1], y, row);
                c.drawText("TZS " + UiFormat.formatTzs(amounts.get(i)), cols[2], y, row);
                // The first row reads start first, the second next, and every later row continue.
                c.drawText(context.getString(i == 0 ? R.string.pdf_status_start_first
                        : i == 1 ? R.string.pdf_status_next : R.string.pdf_status_continue), cols[3], y, row);
            }
            return y;
        }

        /** The roadmap holds names only, so each row's balance comes from the stored open debt. */
        List<Double> remainingByName(List<String> names) {
            // The first open debt whose name is exactly equal wins. A name with no open match
            // shows 0. This is a fresh database read on every call.
            List<Debt> debts = new PelneRexDatabaseHelper(context).getAllDebts();
            List<Double> out = new ArrayList<>();
            for (String name : names) {
                double amount = 0;
                for (Debt d : debts) {
                    if (!DebtUiHelper.isPaidOff(d) && name.equals(d.getName())) {
                        amount = d.getRemainingBalance();
                        break;
                    }
                }
                out.add(amount);
            }
            return out;
        }

        String motivation() {
            String m = result.getMotivationMessage();
            // A null or blank message falls back to the default motivation text.
            return m != null && !m.trim().isEmpty() ? m : context.getString(R.string.pdf_default_motivation_body);
        }

        float drawMotivation(Canvas c, float y) {
            c.drawText(context.getString(R.string.pdf_section_motivation), MARGIN, y, paint(GREEN, 15, true));
            Paint p = paint(DARK, 11, false);
            // Wraps to the text width between the margins, 515 points.
            for (String line : wrap(motivation(), p, PAGE_WIDTH - 2 * MARGIN)) {
                y += 16;
                c.drawText(line, MARGIN, y, p);
            }
            return y;
        }
    }

    /** Lays the PDF out page by page, breaking the monthly plan where a page fills up. */
    private static class PdfPages {
        final Context context;
        final PageSink sink;
        Canvas canvas;
        int pageNumber;
        float y;

        PdfPages(Context context, PageSink sink) {
            this.context = context;
            this.sink = sink;
        }

        void write(RoadmapResult result, String strategy) {
            Summary s = new Summary(context, result, strategy);
            // Page one is started here; every later page comes from ensureRoom.
            newPage();
            y = s.drawHeader(canvas, MARGIN + 20);
            y = s.drawCards(canvas, y + 16);
            y = s.drawOrderTable(canvas, y + 30);

            y += 34;
            // The heading needs room for itself and the start of the first month. If 60 points do
            // not fit, the heading moves to the next page.
            ensureRoom(60);
            canvas.drawText(context.getString(R.string.pdf_section_monthly_plan), MARGIN, y, paint(GREEN, 15, true));
            // An empty plan gets a placeholder line under the heading.
            if (result.getMonthPlans().isEmpty()) {
                y += 20;
                canvas.drawText(context.getString(R.string.pdf_no_months), MARGIN, y, paint(GREY, 11, false));
            }
            for (RoadmapResult.MonthPlan m : result.getMonthPlans()) {
                y += 24;
                // Tries to keep a month's title and its lines together, at 16 points per line plus
                // the title. A month taller than a page still breaks in the line loop below.
                ensureRoom(16 * (m.getLines().size() + 1));
                canvas.drawText(context.getString(R.string.pdf_month_label, m.getMonthNumber()),
                        MARGIN, y, paint(DARK, 12, true));
                for (String line : m.getLines()) {
                    y += 16;
                    // Checked for each line, so a long month splits across pages line by line.
                    ensureRoom(16);
                    canvas.drawText("• " + line, MARGIN + 12, y, paint(DARK, 11, false));
                }
            }
            y += 34;
            // Reserves 80 points before the motivation heading, moving it to a new page when less
            // is left.
            ensureRoom(80);
            s.drawMotivation(canvas, y);
            // The last page gets its footer here; every earlier page got its footer in ensureRoom.
            finishPage();
        }

        void newPage() {
            pageNumber++;
            canvas = sink.startPage(pageNumber);
            // Paints the background white so the page is not left transparent.
            canvas.drawColor(Color.WHITE);
            // Content restarts at the top margin on each page.
            y = MARGIN;
        }

        /** Starts a new page, headed "continued", when the next {@code height} points do not fit. */
        void ensureRoom(float height) {
            // Example: at y = 770 with 16 points needed, 786 > 782, so a new page starts.
            if (y + height <= FOOTER_TOP - 10) {
                return;
            }
            finishPage();
            newPage();
            // The continued note sits at 50 points, and content resumes at 70.
            y += 10;
            canvas.drawText(context.getString(R.string.pdf_continued), MARGIN, y, paint(GREY, 10, false));
            y += 20;
        }

        void finishPage() {
            Canvas c = canvas;
            Paint line = paint(GREY, 9, false);
            c.drawLine(MARGIN, FOOTER_TOP, PAGE_WIDTH - MARGIN, FOOTER_TOP, line);
            c.drawText(context.getString(R.string.pdf_footer_generated), MARGIN, FOOTER_TOP + 16, line);
            c.drawText(context.getString(R.string.pdf_footer_privacy), MARGIN, FOOTER_TOP + 30, line);
            String pageText = context.getString(R.string.pdf_footer_page, pageNumber);
            // The page number is right-aligned by subtracting its measured width from the right
            // margin.
            c.drawText(pageText, PAGE_WIDTH - MARGIN - line.measureText(pageText), FOOTER_TOP + 16, line);
            // Must come last, because the canvas is not drawn on after the page is finished.
            sink.finishPage();
        }
    }
}
