/*
 * assetPath and tintColor are the shared state. setSource, loadAsset and setTintColor change them,
 * and render turns them into a drawable from SvgUtils at the current content size. onSizeChanged
 * calls render again, so an image set before layout is first drawn at the fallback size from
 * measuredSize and then replaced at the real size. setSource(int) clears assetPath, so later size
 * or tint changes leave a badge as it is.
 */
package au.edu.drarinex.msa.presentation.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;

import au.edu.drarinex.msa.ui.SvgUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image view that shows an SVG asset (e.g. "vectors/list-2-filled-48px.svg") rendered at the
 * view's size, with black in the image replaced by the tint colour. The asset is rendered again
 * whenever the size or the tint changes. A colour source shows a round badge of that colour.
 */
public class SVGImageView extends ImageView
{
    private static final int DEFAULT_SIZE_DP = 24;

    private String assetPath;
    /**
     * Black by default, so an image that is never tinted keeps its black.
     */
    private int tintColor = Color.BLACK;

    public SVGImageView(Context context)
    {
        super(context);
    }

    public SVGImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SVGImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the SVG asset at path; null clears the image.
     */
    public void setSource(String path)
    {
        if (path == null) {
            assetPath = null;
            setImageDrawable(null);
        } else if (!loadAsset(path)) {
            // An unreadable asset shows nothing rather than a recycled row's old image.
            assetPath = null;
            setImageDrawable(null);
        }
    }

    /**
     * Shows a round badge filled with color.
     */
    public void setSource(int color)
    {
        assetPath = null;
        ShapeDrawable badge = new ShapeDrawable(new OvalShape());
        badge.getPaint().setColor(color);
        // The badge uses the full view size, padding included, unlike render. It keeps that size,
        // because render skips a null assetPath.
        badge.setIntrinsicWidth(measuredSize(getWidth(), getLayoutParams() == null ? 0 : getLayoutParams().width));
        badge.setIntrinsicHeight(measuredSize(getHeight(), getLayoutParams() == null ? 0 : getLayoutParams().height));
        setImageDrawable(badge);
    }

    /**
     * Shows the SVG asset at path. Returns false, leaving the image as it was, when the asset
     * cannot be read.
     */
    public boolean loadAsset(String path)
    {
        // Only checks that the asset opens; the stream is closed at once and render loads the
        // asset separately.
        if (!assetExists(path)) {
            return false;
        }

        assetPath = path;
        render();
        return true;
    }

    public void setTintColor(int color)
    {
        tintColor = color;
        // Takes effect at once for a loaded asset. With no assetPath the colour is only stored for
        // the next load.
        render();
    }

    public int getTintColor()
    {
        return tintColor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH)
    {
        super.onSizeChanged(w, h, oldW, oldH);
        render();
    }

    private void render()
    {
        if (assetPath == null) {
            return;
        }

        // Content size with padding removed: a 100 px view with 8 px padding on each side renders
        // at 84 px. Before layout the width is 0 minus the padding, which is negative, so
        // measuredSize falls back.
        int width = measuredSize(getWidth() - getPaddingLeft() - getPaddingRight(),
                getLayoutParams() == null ? 0 : getLayoutParams().width);
        int height = measuredSize(getHeight() - getPaddingTop() - getPaddingBottom(),
                getLayoutParams() == null ? 0 : getLayoutParams().height);

        Drawable drawable = SvgUtils.loadSvgDrawable(getContext(), assetPath, width, height, tintColor);
        // A null drawable keeps the previous image instead of clearing it.
        if (drawable != null) {
            setImageDrawable(drawable);
        }
    }

    /**
     * The laid out size; before layout the fixed size from the layout params, else a default of
     * 24 dp (a wrap_content view takes the size of what it shows). onSizeChanged renders again at
     * the final size.
     */
    private int measuredSize(int laidOut, int fixed)
    {
        if (laidOut > 0) {
            return laidOut;
        }
        // match_parent (-1) is not positive either, so before layout it also falls to the 24 dp
        // default.
        return fixed > 0 ? fixed : (int) SvgUtils.dpToPx(getContext(), DEFAULT_SIZE_DP);
    }

    private boolean assetExists(String path)
    {
        try (InputStream stream = getContext().getAssets().open(path)) {
            // open throws an IOException for a missing asset instead of returning null, so
            // reaching this line means the asset exists.
            return stream != null;
        } catch (IOException e) {
            return false;
        }
    }
}
