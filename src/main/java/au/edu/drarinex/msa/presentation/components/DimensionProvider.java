package au.edu.drarinex.msa.presentation.components;

/**
 * Layout measurements: a size for the span from start to end, plus spacing.
 */
public interface DimensionProvider
{
    int measureSize(final int start, final int end);

    int getSpacing();
}
