package au.edu.drarinex.msa.presentation.components;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.StudyCalendarEntry;
import au.edu.drarinex.msa.presentation.callbacks.StudyCalendarDetailsDialog;
import au.edu.drarinex.msa.presentation.viewmodels.StudyCalendarEntryTile;
import au.edu.drarinex.msa.ui.SvgUtils;
import au.edu.drarinex.msa.ui.TextFormatUtils;
import au.edu.drarinex.msa.ui.ThemeUtils;

import com.joanzapata.android.iconify.Iconify;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class DayView extends View
{
    // Constants
    private final int timeLabelPadding = 10;
    private final int eventPadding = 10;
    /**
     * Field initializers run after super(context, attrs) returns, so getContext() is already set
     * here.
     */
    private final int topPadding = (int) SvgUtils.dpToPx(getContext().getApplicationContext(), 0);
    private final float headerHeight = SvgUtils.dpToPx(getContext().getApplicationContext(), 10);
    public final int rowHeight = (int) SvgUtils.dpToPx(getContext().getApplicationContext(), 50);
    private final float minScale = 1f;
    private final float maxScale = 3f;
    private final float timeColumnWidth = SvgUtils.dpToPx(getContext().getApplicationContext(), 10);
    private final float eventInset = SvgUtils.dpToPx(getContext().getApplicationContext(), 2);
    private float textPadding = SvgUtils.dpToPx(getContext().getApplicationContext(), 5);
    private final float cornerRadius = SvgUtils.dpToPx(getContext().getApplicationContext(), 2);
    private final float bottomGap = SvgUtils.dpToPx(getContext().getApplicationContext(), 1);
    private final float tintAlpha = 0.15f;
    private final float nowLabelGap = SvgUtils.dpToPx(getContext().getApplicationContext(), 3);
    private final float nowArrowSize = SvgUtils.dpToPx(getContext().getApplicationContext(), 5);
    private int iconSize = (int) SvgUtils.dpToPx(getContext().getApplicationContext(), 12);
    private final float changedMinHeight = SvgUtils.dpToPx(getContext().getApplicationContext(), 25);

    // Font size
    private int textSize = 9;

    // Width of time elements
    private float gutterWidth = SvgUtils.dpToPx(getContext().getApplicationContext(), 35);
    // Offset to align text baseline
    private float baselineOffset = SvgUtils.dpToPx(getContext().getApplicationContext(), 1);
    private boolean isCompact;

    // Globals
    private Context context;
    private MSA app;
    private List<StudyCalendarEntryTile> tiles;
    private DateTime date;
    private Boolean isToday;

    // Scale and scroll
    private float scale;
    private int scrollOffset;

    // Paint objects
    private Paint hourTextPaint;
    private Paint nowTextPaint;
    private Paint gridPaint;
    private Paint halfHourPaint;
    private Paint unitColorPaint;
    private Paint unitTintPaint;
    private TextPaint titlePaint;
    private TextPaint unitCodePaint;
    private TextPaint locationPaint;
    private TextPaint rightTextPaint;
    private TextPaint contactNamePaint;
    private Paint nowLinePaint;
    private TextPaint iconPaint;
    private Paint changedPaint;
    private Paint deadlinePaint;
    private TextPaint assessmentTextPaint;

    // Reusable objects
    private Path path;
    private DateTimeFormatter timeFormatter;

    // Gesture detectors
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    /**
     * Colour for tiles that have no unit.
     */
    private int defaultColor;

    // Details dialog
    private boolean detailsShown = false;

    // Observables
    private Subject<Boolean, Boolean> detailsDismissedSubject;

    // Device metrics
    private DisplayMetrics metrics = new DisplayMetrics();

    // Drawables
    private Drawable changedIcon;
    private Drawable genericIcon;
    private Drawable userIcon;
    private HashMap<String, Drawable> activityIcons;


    /**
     * Class constructor.
     * @param context
     * @param attrs
     */
    public DayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Initializations
        detailsDismissedSubject = new SerializedSubject<Boolean, Boolean>(PublishSubject.create());
        this.context = context;
        app = (MSA) context.getApplicationContext();
        date = null;
        gestureDetector = new GestureDetector(context, new TapListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        scrollOffset = 0;
        isToday = false;

        // Check for "compact" attribute
        final TypedArray styledAttrs =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.DayView, 0, 0);
        // Reads the first DayView styleable as the compact flag, false when absent. Compact drops
        // the hour gutter and the now marker, and uses smaller text and icons.
        isCompact = styledAttrs.getBoolean(0, false);
        styledAttrs.recycle();
        if (isCompact) {
            gutterWidth = 0;
            textSize = 7;
            iconSize = (int) SvgUtils.dpToPx(getContext().getApplicationContext(), 9);
            textPadding = (int) SvgUtils.dpToPx(getContext().getApplicationContext(), 4);
        }

        // Must follow the compact override: paints and icons read textSize and iconSize only when
        // they are created.
        initPaints();
    }

    /**
     * Loads a set of calendar entries into the view.
     * @param entries A stored stream of entries to load into the view.
     */
    public void loadEntries(Observable<StudyCalendarEntry> entries)
    {
        if (entries != null) {
            // Tiles are built and laid out off the UI thread. A null stream is ignored and the
            // current tiles stay.
            new Thread(() -> bindEntries(entries)).start();
        }
    }

    /**
     * Binds a stream of entries to the access behaviour within the day view.
     * @param entries A stream of calendar entries used to create the layout tiles.
     */
    void bindEntries(Observable<StudyCalendarEntry> entries)
    {
        // toList emits once the source completes, so nothing appears until the whole stream has
        // finished. An empty stream still replaces tiles with an empty list.
        entries.map(this::createTile).toList()
                .doOnNext(this::layoutTiles)
                .subscribe(this::scheduleInvalidate);
    }

    /**
     * Creates a {@link au.edu.drarinex.msa.presentation.viewmodels.StudyCalendarEntryTile} object from a {@link
     * au.edu.drarinex.msa.data.models.StudyCalendarEntry}.
     * @param entry A study calendar entry used to create the tile.
     * @return A view-model for presenting the data within a tile frame.
     */
    StudyCalendarEntryTile createTile(StudyCalendarEntry entry)
    {
        return new StudyCalendarEntryTile(context, entry);
    }

    /**
     * Arranges a list of {@link au.edu.drarinex.msa.presentation.viewmodels.StudyCalendarEntryTile} objects into the view.
     * Resolves positional composition with respect to other tiles (width and x-position).
     * @param tiles A list of tiles to be placed into the view.
     */
    void layoutTiles(List<StudyCalendarEntryTile> tiles)
    {
        if (tiles.size() > 0) {
            Collections.sort(tiles, DayView::compareByStart);
        }

        // Cached values
        ArrayList<StudyCalendarEntryTile> tilesToCheck = new ArrayList<StudyCalendarEntryTile>();
        Map<Integer, StudyCalendarEntryTile> previousRowTiles = new HashMap<Integer, StudyCalendarEntryTile>();
        Date lastDate = new Date(0);

        // Iterate through each tile and calculate intersections to other tiles
        for (StudyCalendarEntryTile tile : tiles) {
            // Maximum width of each tile
            tile.setColumnCount(1);
            // Horizontal aggregate
            tile.setColumn(0);

            // Reset rows for comparison
            ArrayList<StudyCalendarEntryTile> previousRows = new ArrayList<StudyCalendarEntryTile>();
            // Collects, for each column, the latest-ending tile that has ended by this tile's
            // start. An end equal to the start counts as free, so back-to-back tiles share a
            // column.
            for (StudyCalendarEntryTile row : previousRowTiles.values()) {
                if (!row.getDateTimeEnd().after(tile.getDateTimeStart()))
                    previousRows.add(row);
            }
            // Ascending column order, so the lowest freed column is reused first.
            Collections.sort(previousRows, DayView::compareByRow);

            // Disable intersection if occurs between days
            if (!lastDate.after(tile.getDateTimeStart())) {
                tilesToCheck.clear();
                previousRowTiles.clear();
            } else {
                // Recalculate intersections only when a previous row has no collisions detected
                boolean calculateIntersections = true;

                // Calculate positioning within new rows
                if (previousRows.size() > 0) {
                    StudyCalendarEntryTile prev = previousRows.get(0);
                    tile.setColumn(prev.getColumn());
                    tile.setColumnCount(prev.getColumnCount());
                    calculateIntersections = false;
                }

                // Place in a new column
                if (calculateIntersections) {
                    // Minimum positioning
                    int minStartRow = 0;
                    int minEndRow = 0;

                    // Find the column where the tile should be placed
                    for (StudyCalendarEntryTile existingTile : tilesToCheck) {
                        // Set starting row for current tile
                        if (existingTile.getColumn() > minStartRow) {
                            minStartRow = existingTile.getColumn();
                        }
                        // Set end row
                        if (existingTile.getColumnCount() > minEndRow) {
                            minEndRow = existingTile.getColumnCount();
                        }
                    }

                    // Set max total columns
                    tile.setColumnCount(minEndRow + 1);

                    // Set start row
                    tile.setColumn(minStartRow + 1);

                    // Set widths of existing tiles
                    for (StudyCalendarEntryTile existingTile : tilesToCheck) {
                        existingTile.setColumnCount(existingTile.getColumnCount() + 1);
                    }
                }
            }

            // Add tile to tiles to check
            tilesToCheck.add(tile);

            // Add tile to row tiles
            Integer row = tile.getColumn();
            // Each column keeps only the tile that ends last, since that one decides when the
            // column frees up.
            if (!previousRowTiles.containsKey(row)) {
                previousRowTiles.put(row, tile);
            } else if (tile.getDateTimeEnd().after(previousRowTiles.get(row).getDateTimeEnd())) {
                previousRowTiles.put(row, tile);
            }

            // Update current date
            lastDate = lastDate.before(tile.getDateTimeEnd()) ? tile.getDateTimeEnd() : lastDate;
        }
        // Published only once sorted and laid out, since onDraw reads it on the UI thread.
        this.tiles = tiles;
    }

    /**
     * Comparator for comparing two tile objects.
     * @param lhs The left hand side tile to compare.
     * @param rhs The right hand side tile to compare.
     * @return A positive, or negative integer.
     */
    static int compareByStart(StudyCalendarEntryTile lhs,  StudyCalendarEntryTile rhs) {
        // Orders by start, then by end, so of two tiles starting together the one ending first
        // comes first.
        int tileComparison = lhs.getDateTimeStart().compareTo(rhs.getDateTimeStart());
        if (tileComparison == 0) {
            return lhs.getDateTimeEnd().compareTo(rhs.getDateTimeEnd());
        }
        return tileComparison;
    }

    /**
     * Comparator for comparing two tile objects.
     * @param lhs The left hand side tile to compare.
     * @param rhs The right hand side tile to compare.
     * @return A positive, or negative integer.
     */
    static int compareByRow(StudyCalendarEntryTile lhs,  StudyCalendarEntryTile rhs) {
        return Integer.valueOf(lhs.getColumn()).compareTo(Integer.valueOf(rhs.getColumn()));
    }

    /**
     * Posts an invalidation of the view to the UI thread.
     * @param tiles The laid out tiles.
     */
    void scheduleInvalidate(List<StudyCalendarEntryTile> tiles)
    {
        // invalidate() must run on the UI thread, and this callback can run on the loading thread,
        // so it is posted.
        post(this::invalidate);
    }

    /**
     * Initializes the paint objects used for the view.
     */
    public void initPaints()
    {
        // Default scale
        scale = 1f;

        // Hour text paint
        hourTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
            // Initializer
            {
                setColor(ThemeUtils.getThemeColor(getContext(), android.R.attr.textColorSecondary));
                setAlpha(128);
                setTextSize(SvgUtils.dpToPx(getContext().getApplicationContext(), textSize));
                setTypeface(TextFormatUtils.loadTypeface(getContext(), "SansaSoftPro-SemiBold.otf"));
                setTextAlign(Align.RIGHT);
            }
        };

        // Hour text paint for current hour
        nowTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
            // Initializer
            {
                setColor(ThemeUtils.getThemeColor(getContext(), R.attr.colorPrimary));
                setTextSize(SvgUtils.dpToPx(getContext().getApplicationContext(), textSize));
                setTypeface(TextFormatUtils.loadTypeface(getContext(), "SansaSoftPro-SemiBold.otf"));
                setTextAlign(Align.RIGHT);
            }
        };

        // Grid paint
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
            // Initializer
            {
                setColor(ThemeUtils.getThemeColor(getContext(), R.attr.plannerGridColor));
                setStyle(Paint.Style.STROKE);
            }
        };

        // Half hour paint
        halfHourPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
            // Initializer
            {
                setColor(ThemeUtils.getThemeColor(getContext(), R.attr.plannerGridColor));
                setStyle(Paint.Style.STROKE);
                setStrokeWidth(1f);
                // Dash lengths and phase are in pixels, so they do not scale with density.
                setPathEffect(new DashPathEffect(new float[]{ 20, 10 }, 10));
            }
        };

        // Unit color paint
        unitColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
            // Initializer
            {
                setColor(getResources().getColor(R.color.drarinex_hs));
            }
        };

        // Unit tint paint
        unitTintPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
            // Initializer
            {
                // Only a starting value: onDraw recolours this and unitColorPaint for each tile.
                setColor(SvgUtils.darkenColor(unitColorPaint.getColor(), tintAlpha));
            }
        };

        // Title text paint
        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG) {
            // Initializer
            {
                setColor(getResources().getColor(android.R.color.white));
                // The cast truncates the dp size: 9 × 1.3 gives 11, compact 7 × 1.3 gives 9.
                setTextSize(SvgUtils.dpToPx(getContext().getApplicationContext(), (int) (textSize * 1.3)));
                setTypeface(TextFormatUtils.loadTypeface(getContext(), "SansaSoftPro-SemiBold.otf"));
            }
        };

        // Unit code text paint
        unitCodePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG) {
            // Initializer
            {
                setColor(getResources().getColor(android.R.color.white));
                // 9 × 1.2 gives 10, compact 7 × 1.2 gives 8.
                setTextSize(SvgUtils.dpToPx(getContext().getApplicationContext(), (int) (textSize * 1.2)));
                setTypeface(TextFormatUtils.loadTypeface(getContext(), "SansaSoftPro-Normal.otf"));
                setAlpha(180);
            }
        };

        // Location text paint
        locationPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG) {
            // Initializer
            {
                setColor(getResources().getColor(android.R.color.white));
                setTextSize(SvgUtils.dpToPx(getContext().getApplicationContext(), textSize));
                setTypeface(TextFormatUtils.loadTypeface(getContext(), "SansaSoftPro-Normal.otf"));
                setAlpha(180);
            }
        };

        // Right text paint
        rightTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG) {
            // Initializer
            {
                setColor(getResources().getColor(android.R.color.white));
                setTextSize(SvgUtils.dpToPx(getContext().getApplicationContext(), textSize));
                setTypeface(TextFormatUtils.loadTypeface(getContext(), "SansaSoftPro-Normal.otf"));
                setAlpha(180);
                setTextAlign(Align.RIGHT);
            }
        };

        // Contact name paint
        contactNamePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG) {
            // Initializer
            {
                setColor(getResources().getColor(android.R.color.white));
                setTextSize(SvgUtils.dpToPx(getContext().getApplicationContext(), textSize));
                setTypeface(TextFormatUtils.loadTypeface(getContext(), "SansaSoftPro-Normal.otf"));
                setAlpha(180);
                setTextAlign(Align.RIGHT);
            }
        };

        // Now line paint
        nowLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
            // Initializer
            {
                setColor(ThemeUtils.getThemeColor(getContext(), android.R.attr.textColorPrimary));
                setStrokeWidth(SvgUtils.dpToPx(getContext().getApplicationContext(), 1));
            }
        };

        // Icon paint
        iconPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG) {
            // Initializer
            {
                setTypeface(Iconify.getTypeface(getContext()));
                setColor(getResources().getColor(android.R.color.white));
                setAlpha(120);
                setTextSize(SvgUtils.dpToPx(getContext().getApplicationContext(), textSize));
            }
        };

        // Due date border paint
        deadlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
            // Initializer
            {
                setColor(ThemeUtils.getThemeColor(getContext(), R.attr.plannerAssessmentColor));
                setStrokeWidth(SvgUtils.dpToPx(getContext().getApplicationContext(), 6));
            }
        };

        // Assessment title text paint
        assessmentTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG) {
            // Initializer
            {
                setColor(ThemeUtils.getThemeColor(getContext(), R.attr.plannerAssessmentColor));
                setTextSize(SvgUtils.dpToPx(getContext().getApplicationContext(), (int) (textSize * 1.3)));
                setTypeface(TextFormatUtils.loadTypeface(getContext(), "SansaSoftPro-SemiBold.otf"));
            }
        };

        // Changed border paint
        changedPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {
            // Initializer
            {
                setColor(getResources().getColor(R.color.red_a700));
                setStrokeWidth(SvgUtils.dpToPx(getContext().getApplicationContext(), 6));
            }
        };

        // Reusable path
        path = new Path();

        // Day view time formatter
        timeFormatter = DateTimeFormat.forPattern("H:mm");

        defaultColor = ThemeUtils.getUnitColor(getContext());

        // Load activity icons into hash-map store
        final int size = iconSize;
        // Keys are activity type codes looked up in onDraw. Codes without an entry use
        // genericIcon. Icons are sized once, at iconSize.
        activityIcons = new HashMap<String, Drawable>() {{
            put("LE", SvgUtils.loadSvgDrawable(getContext(), "vectors/activity_type_LE.svg", size, size, -1));
            put("TU", SvgUtils.loadSvgDrawable(getContext(), "vectors/activity_type_TU.svg", size, size, -1));
            put("PR", SvgUtils.loadSvgDrawable(getContext(), "vectors/activity_type_PR.svg", size, size, -1));
            put("SL", SvgUtils.loadSvgDrawable(getContext(), "vectors/activity_type_SL.svg", size, size, -1));
            put("CL", SvgUtils.loadSvgDrawable(getContext(), "vectors/activity_type_CL.svg", size, size, -1));
            put("LB", SvgUtils.loadSvgDrawable(getContext(), "vectors/activity_type_LB.svg", size, size, -1));
            put("LL", SvgUtils.loadSvgDrawable(getContext(), "vectors/activity_type_LL.svg", size, size, -1));
            put("SE", SvgUtils.loadSvgDrawable(getContext(), "vectors/activity_type_SE.svg", size, size, -1));
            put("WS", SvgUtils.loadSvgDrawable(getContext(), "vectors/activity_type_WS.svg", size, size, -1));
        }};
        activityIcons.put("LE", SvgUtils.loadSvgDrawable(getContext(), "vectors/activity_type_LE.svg", size, size, -1));
        genericIcon = SvgUtils.loadSvgDrawable(getContext(), "vectors/activity_type_GENERIC.svg", size, size, -1);
        userIcon = SvgUtils.loadSvgDrawable(getContext(), "vectors/activity_type_USER.svg", size, size, -1);
        changedIcon = SvgUtils.loadSvgDrawable(getContext(), "vectors/activity_type_CHANGED.svg", size, size, -1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH)
    {
        super.onSizeChanged(w, h, oldW, oldH);

        // Reset scroll
        if (scrollOffset == getRowHeight()* 8) {
            scrollOffset = 0;
        }

        // Invalidate view
        invalidate();
    }

    /**
     * Sets the current date to render, clears currently painted board.
     * @param date The date to set for the board.
     */
    public void setDate(DateTime date)
    {
        // date must not be null. A different date drops the current tiles so old entries are not
        // drawn for it, and entries must be loaded again.
        if (!date.equals(this.date)) {
            tiles = null;
            invalidate();
        }

        this.date = date;
        // Compared with the device's local date only when setDate is called.
        isToday = this.date.toLocalDate().equals(new LocalDate());
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Draw each hour on left side including hour lines
        for (int i=0; i<25; i++) {
            float rowY = getRowY(i);
            float halfRowY = (getRowY(i+1) + rowY) / 2f;

            if (i > 0) {
                // Right-aligned at the gutter edge and shifted by half the text size so the label
                // centres on the hour line. At i = 24 the label reads 0:00.
                if (!isCompact) canvas.drawText(String.format("%1$d:00", i % 24), getViewportLeft() + gutterWidth,
                        rowY + (hourTextPaint.getTextSize() / 2f) - baselineOffset, hourTextPaint);
            }

            if (isCompact) {
                canvas.drawLine(getViewportLeft(), rowY, getViewportRight(), rowY, gridPaint);
            } else canvas.drawLine(getViewportLeft() + gutterWidth + timeColumnWidth / 2f,
                    rowY, getViewportRight(), rowY, gridPaint);

            path.reset();
            if (isCompact) {
                path.moveTo(getViewportLeft(), halfRowY);
            } else path.moveTo(getViewportLeft() + gutterWidth + timeColumnWidth / 2f, halfRowY);
            path.lineTo(getViewportRight(), halfRowY);
            canvas.drawPath(path, halfHourPaint);
        }

        // Draw side line margin
        if (isCompact) {
            canvas.drawLine(0, getViewportTop(), 0, getViewportTop() + getContentHeight(), gridPaint);
        } else canvas.drawLine(gutterWidth + timeColumnWidth / 2f, getViewportTop(),
                gutterWidth + timeColumnWidth / 2f, getViewportTop() + getContentHeight(), gridPaint);

        // Draw current hour line if schedule is on current date
        if (isToday && !isCompact) {
            DateTime now = DateTime.now();
            // Example: at 14:30 the line sits half a row below the 14:00 line.
            float currentRow = getRowY(now.getHourOfDay()) + now.getMinuteOfHour() / 60f  * getRowHeight();

            // Draw now line
            canvas.drawLine(getViewportLeft() + gutterWidth, currentRow, getViewportRight(), currentRow, nowLinePaint);

            // Draw center arrow
            float arrowRight = gutterWidth + nowArrowSize;
            float arrowTop = currentRow - (hourTextPaint.getTextSize() / 2f) - nowLabelGap;
            float arrowLeft = getViewportLeft();
            float arrowMid = arrowRight + nowArrowSize;
            float arrowBottom = currentRow + (hourTextPaint.getTextSize() / 2f) + nowLabelGap;
            path.reset();
            path.moveTo(arrowLeft, arrowTop);
            path.lineTo(arrowRight,  arrowTop);
            path.lineTo(arrowMid, currentRow);
            path.lineTo(arrowRight, arrowBottom);
            path.lineTo(arrowLeft, arrowBottom);
            path.lineTo(arrowLeft, arrowTop);
            path.close();
            canvas.drawPath(path,  nowLinePaint);

            // Draw current time vertically centered
            canvas.drawText(timeFormatter.print(now), getViewportLeft() + gutterWidth,
                    currentRow + (hourTextPaint.getTextSize() / 2f) - baselineOffset, nowTextPaint);
        }

        // Draw tiles
        if (tiles != null) {
            // Runs from the time column's vertical line to the right edge, minus timeColumnWidth,
            // plus eventInset.
            float listWidth = getViewportRight() - timeColumnWidth + eventInset - (getViewportLeft() + gutterWidth + timeColumnWidth / 2f);

            // Draw each tile
            for (StudyCalendarEntryTile tile : tiles) {
                // Only hour and minute place a tile vertically, so tiles from any date land on
                // this view's grid.
                DateTime startDate = tile.getStart();
                DateTime endDate = tile.getEnd();

                // Provide the start and end of the event bounds
                float startY = getRowY(startDate.getHourOfDay()) + (startDate.getMinuteOfHour() / 60f) * getRowHeight();
                float endY = getRowY(endDate.getHourOfDay()) + (endDate.getMinuteOfHour() / 60f) * getRowHeight()
                        - eventInset - bottomGap;

                // Tile width is the group's share of listWidth. Example: listWidth 300, count 3,
                // span 1 gives 100 each, and column 2 starts 200 right of the time column.
                float divWidth = listWidth / tile.getColumnCount() * tile.getColumnSpan();
                float xOffset = (((getViewportLeft() + gutterWidth + timeColumnWidth + tile.getColumn() * divWidth)));
                if (isCompact)  xOffset = xOffset - timeColumnWidth / 2f;

                float startX = xOffset;
                float endX = xOffset + divWidth - eventInset;

                // Draw filler down the end date before next date
                boolean endsAfterDay = endDate.isAfter(startDate.withTime(23, 59, 59, 999));
                if (endsAfterDay) endY = getRowY(24) - eventInset - bottomGap;

                // Set bounds vertically
                RectF rect = tile.getBounds();
                rect.top = startY;
                rect.bottom = endY;
                rect.left = startX;
                rect.right = endX;

                // Handle assessment due dates vs. activities
                if ("DD".equals(tile.getActivityTypeCode())) {
                    // Adjust top and bottom for due date border
                    rect.bottom = endY + eventInset + (deadlinePaint.getStrokeWidth() / 2f) + baselineOffset;
                    rect.top = rect.bottom - deadlinePaint.getStrokeWidth();

                    // Draw the rect
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, deadlinePaint);

                    // Reset bounds vertically
                    rect.bottom = endY;
                    rect.top = startY;
                } else {
                    // Adjust bottom for gap
                    rect.bottom = endY + bottomGap;

                    // Prepare paint
                    unitColorPaint.setColor((tile.getUnit() == null) ?
                            defaultColor : tile.getUnit().getColor(getContext()));
                    unitTintPaint.setColor(SvgUtils.darkenColor(unitColorPaint.getColor(), tintAlpha));

                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, unitTintPaint);

                    rect.bottom = endY;
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, unitColorPaint);
                }

                if (tile.getHasChanged()) {
                    // Corner radii are left out of the height. Tiles shorter than changedMinHeight
                    // are filled entirely. Taller ones get a rounded top strip plus a square band
                    // down to changedMinHeight, so only the top part turns red.
                    float rectHeight = rect.height() - (2 * cornerRadius);
                    if (rectHeight < changedMinHeight) {
                        // Draw normal box border
                        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, changedPaint);
                    } else {
                        // Draw blended box border
                        rect.bottom = rect.top + changedPaint.getStrokeWidth();
                        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, changedPaint);
                        rect.bottom = startY + changedMinHeight;
                        rect.top = startY + changedPaint.getStrokeWidth() / 2f;
                        canvas.drawRect(rect, changedPaint);
                        rect.bottom = endY;
                        rect.top = startY;
                    }
                }

                // Handle assessment text
                if ("DD".equals(tile.getActivityTypeCode())) {
                    if (tile.getSubject() != null && (endY - startY >= assessmentTextPaint.getTextSize())) {
                        CharSequence title = TextUtils.ellipsize(tile.getSubject(), assessmentTextPaint, divWidth - (2 * textPadding), TextUtils.TruncateAt.END);
                        canvas.drawText(title.toString(), startX + textPadding, endY - textPadding, assessmentTextPaint);
                    }
                } else {
                    // Handle non-assessment text
                    if (tile.getSubject() != null && (endY - startY >= (titlePaint.getTextSize() + textPadding))) {
                        // Icon precedence is changed, then user-created, then known activity type,
                        // then generic.
                        Drawable icon;
                        if (tile.getHasChanged()) {
                            icon = changedIcon;
                        } else if (tile.getIsUserCreated()) {
                            icon = userIcon;
                        } else if (activityIcons.containsKey(tile.getActivityTypeCode())) {
                            icon = activityIcons.get(tile.getActivityTypeCode());
                        } else {
                            icon = genericIcon;
                        }
                        icon.setBounds((int) (startX + textPadding), (int) (startY + textPadding),
                                (int) (startX + textPadding + iconSize), (int) (startY + textPadding + iconSize));
                        icon.draw(canvas);

                        float startXPadded = startX + iconSize + textPadding;
                        float startYPadded = startY;

                        // With room for two title lines, the unit code and contact name fill the
                        // first line and the title moves to the second, starting at the tile's
                        // left edge. Otherwise the title sits beside the icon.
                        if (endY - startY >= (titlePaint.getTextSize() * 2) + (4 * textPadding)) {
                            startYPadded = startY + titlePaint.getTextSize() + (int) (1.5 * textPadding);

                            // Unit code
                            if (tile.getUnit() != null) {
                                // The unit code gets a third of the tile width and the contact
                                // name two thirds.
                                CharSequence unitCodeValue = TextUtils.ellipsize(tile.getUnit().getUnitCode(), unitCodePaint, (divWidth) / 3f - textPadding, TextUtils.TruncateAt.END);
                                canvas.drawText(unitCodeValue.toString(), startX + (2 * textPadding) + iconSize, startY + textPadding + unitCodePaint.getTextSize(), unitCodePaint);
                            }

                            // Contact name
                            if (tile.getContactName() != null) {
                                CharSequence nameValue = TextUtils.ellipsize(tile.getContactName(), contactNamePaint, (divWidth * 2f) / 3f - textPadding, TextUtils.TruncateAt.END);
                                canvas.drawText(nameValue.toString(), endX - textPadding, startY + textPadding + contactNamePaint.getTextSize(), contactNamePaint);
                            }

                            startXPadded = startX;
                        }

                        // Draw title
                        CharSequence titleValue = TextUtils.ellipsize(tile.getSubject(), titlePaint, divWidth - (3 * textPadding) - iconSize, TextUtils.TruncateAt.END);
                        canvas.drawText(titleValue.toString(), startXPadded + textPadding,
                                startYPadded + textPadding - baselineOffset + titlePaint.getTextSize(), titlePaint);
                    }

                    // Draw location
                    if (endY - startY >= (titlePaint.getTextSize() * 2) + locationPaint.getTextSize() + (6 * textPadding)) {
                        // Location
                        if (tile.getLocation() != null) {
                            CharSequence location = TextUtils.ellipsize(tile.getLocationText(), locationPaint,
                                    ((divWidth * 2f) / 3f) - textPadding - (locationPaint.getTextSize() * 1.2f), TextUtils.TruncateAt.END);
                            // The marker glyph comes from the Iconify font, and the location text
                            // starts one icon size to its right.
                            canvas.drawText(String.valueOf(Iconify.IconValue.fa_map_marker.character()), startX + textPadding, endY - (1.2f * textPadding), iconPaint);
                            canvas.drawText(location.toString(), startX + textPadding + iconPaint.getTextSize(),
                                    endY - (1.2f * textPadding), locationPaint);
                        }

                        // The time range is shown only when at most two columns share the group.
                        if (tile.getColumnCount() <= 2) {
                            // Time range
                            CharSequence timeValue = TextUtils.ellipsize(tile.getTimeRange(), locationPaint, (divWidth) / 3f - textPadding, TextUtils.TruncateAt.END);
                            canvas.drawText(timeValue.toString(), endX - textPadding, endY - (1.2f * textPadding), rightTextPaint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Obtains the row height.
     * @return The row height for the day view.
     */
    private int getRowHeight() { return Math.round(rowHeight * scale); }

    /**
     * Determines the viewport left location.
     * @return Viewport left.
     */
    private int getViewportLeft() { return getPaddingLeft(); }

    /**
     * Determines the viewport right location.
     * @return Viewport right.
     */
    private int getViewportRight() { return getMeasuredWidth() - getPaddingRight(); }

    /**
     * Determines the viewport bottom location based on the current scroll offset.
     * @return Viewport bottom.
     */
    private int getViewportBottom() { return getMeasuredHeight() - scrollOffset - getPaddingBottom(); }

    /**
     * Determines the viewport top location based on the current scroll offset.
     * The top is located at the 'resting position' for scroll offset 0.
     * @return Viewport top.
     */
    private int getViewportTop() { return getPaddingTop() - scrollOffset; }

    /**
     * Gets the effective viewport height with consideration of padding.
     */
    private int getViewportHeight() { return getMeasuredHeight() - getPaddingTop() - getPaddingBottom(); }

    /**
     * Calculates the total presentable content height.
     * @return The total height of the content presented in the view.
     */
    private int getContentHeight() { return (getRowHeight()* 24)+ (int) headerHeight + (2 * topPadding); }

    /**
     * Calculates the Y coordinate at the top of a row for the specified hour.
     * @param hour The hour at which to resolve the row.
     * @return The top coordinate for the row.
     */
    private int getRowY(int hour) { return (getViewportTop() + Math.round(getRowHeight() * hour) + topPadding); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Calculate the maximum content height
        int desiredHeight = getContentHeight() ;
        // Width ignores widthMeasureSpec and uses the full physical display width.
        int desiredWidth = 0;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Get full resolution device width
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
            desiredWidth = metrics.widthPixels;
        } else {
            Method mGetRawW;
            try {
                // On older platforms, a missing method or a failed call leaves the width at 0.
                mGetRawW = Display.class.getMethod("getRawWidth");
                try {
                    desiredWidth = (Integer) mGetRawW.invoke(display);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    desiredWidth = 0;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    desiredWidth = 0;
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    desiredWidth = 0;
                }
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
            }
        }

        // Measure the height as a function of the measure specification mode
        int height = desiredHeight;
        // With an unspecified mode, the full content height is used.
        if (heightMode == MeasureSpec.EXACTLY) {
            // Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        }

        // Ensure proper compact sizing
        if (isCompact) desiredWidth = (desiredWidth - (int) SvgUtils.dpToPx(getContext().getApplicationContext(), 36)) / 5;

        // Inform the system of the results
        setMeasuredDimension(desiredWidth, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean retValue = gestureDetector.onTouchEvent(event);
        // Both detectors see every event.
        scaleDetector.onTouchEvent(event);

        // Down, move, cancel and up are always consumed so the view keeps receiving the rest of
        // the gesture. Other actions, such as extra pointers for the pinch, go to super only when
        // the tap detector did not handle them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                retValue = true;
                break;
            default:
                if (!retValue) {
                    retValue = super.onTouchEvent(event);
                }
        }
        return retValue;
    }

    /**
     * Observable for subscribing against when details dialog for event tile is dismissed.
     * @return A subscribe-able observable for handling dialog dismissal.
     */
    public Observable<Boolean> getDetailsDismissedObservable()
    {
        return detailsDismissedSubject;
    }

    // Listener for scaling mechanism
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float prevScale = scale;
            scale *= detector.getScaleFactor();
            // Pinch scale is clamped to 1..3.
            scale = Math.max(minScale, Math.min(scale, maxScale));
            float focusY = detector.getFocusY();
            // Keeps the content under the pinch focus fixed. Example: offset 100, focus 200, scale
            // 1 to 1.5 gives translation 300 and a new offset of 450 - 200 = 250.
            int translation = Math.round(scrollOffset + focusY);
            scrollOffset = Math.round((translation * scale) / prevScale - focusY);

            invalidate();
            return true;
        }
    }

    class TapListener extends GestureDetector.SimpleOnGestureListener {
        private TapListener() {}

        @Override
        public boolean onDown(MotionEvent event) {
            // Returning false here is harmless: onTouchEvent consumes ACTION_DOWN itself.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {

        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {

            float touchX = event.getX();
            float touchY = event.getY();

            if (tiles != null) {
                // Show details dialog for selected tile
                for (StudyCalendarEntryTile tile : tiles) {
                    RectF rect = tile.getBounds();
                    if (rect.contains(touchX, touchY)) {
                        // Show details dialog
                        StudyCalendarDetailsDialog detailsDialog = StudyCalendarDetailsDialog.newInstance(tile.getEntry());
                        detailsDialog.setStyle(StudyCalendarDetailsDialog.STYLE_NO_FRAME, ThemeUtils.getGenericThemeStyle(getContext()));
                        detailsDialog.setOnDismissListener(this::onDetailsDismissed);
                        // The context must be a FragmentActivity for this cast to succeed.
                        detailsDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), null);

                        break;
                    }
                }
            }

            return true;
        }

        final void onDetailsDismissed(DialogInterface dialog)
        {
            // Only subscribers present at the time of dismissal receive this. The serialized
            // subject accepts onNext from any thread.
            detailsDismissedSubject.onNext(true);
        }
    }

    public float getScale()
    {
        return scale;
    }

    public void setScale(float scale)
    {
        // Unlike pinching, this setter does not clamp the value.
        this.scale = scale;
        invalidate();
    }
}
