/*
 * Builds a map from grid position to item index so that a row-major grid shows items down each
 * column in turn. Items are poured column by column into a grid with ceil(items / columns) rows,
 * then read back row by row.
 */
package ph.edu.fenrelix.ticktocktechtalk.feature.cloze;

import android.util.SparseIntArray;

class ClozeItemIndexLookup {
    private ClozeItemIndexLookup() {
    }

    static SparseIntArray createLookupArray(int nbrItems, int nbrColumns) {
        return createLookupArray(nbrItems, nbrColumns,
                (int) Math.ceil((double) nbrItems / nbrColumns));
    }

    /**
     * With 5 items and 2 columns there are 3 rows. The left column holds 0, 1 and 2 and the right
     * column holds 3 and 4, so positions 0 to 4 map to 0, 3, 1, 4, 2.
     */
    private static SparseIntArray createLookupArray(int itemCount, int nbrColumns, int nbrRows) {
        SparseIntArray itemPosArray = new SparseIntArray(itemCount);
        int[][] dataIndexGrid = new int[nbrColumns][nbrRows];

        int dataIdx = 0;
        // Only the last row is short, so a column skips the cells past the item count in row order.
        for (int column = 0; column < nbrColumns; ++column) {
            for (int row = 0; row < nbrRows && dataIdx < itemCount && row * nbrColumns + column < itemCount; ++row, ++dataIdx) {
                dataIndexGrid[column][row] = dataIdx;
            }
        }

        // Row-major reading matches how the grid places positions, and it stops once every item
        // has a position.
        dataIdx = 0;
        for (int row = 0; row < nbrRows; ++row) {
            for (int column = 0; column < nbrColumns && dataIdx < itemCount; ++column, ++dataIdx) {
                itemPosArray.put(dataIdx, dataIndexGrid[column][row]);
            }
        }
        return itemPosArray;
    }
}
