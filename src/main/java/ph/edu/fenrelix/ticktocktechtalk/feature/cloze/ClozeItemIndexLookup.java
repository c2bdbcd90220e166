package ph.edu.fenrelix.ticktocktechtalk.feature.cloze;

import android.util.SparseIntArray;

class ClozeItemIndexLookup {
    private ClozeItemIndexLookup() {
    }

    static SparseIntArray createLookupArray(int nbrItems, int nbrColumns) {
        return createLookupArray(nbrItems, nbrColumns,
                (int) Math.ceil((double) nbrItems / nbrColumns));
    }

    private static SparseIntArray createLookupArray(int itemCount, int nbrColumns, int nbrRows) {
        SparseIntArray itemPosArray = new SparseIntArray(itemCount);
        int[][] dirtyGrid = new int[nbrColumns][nbrRows];

        int dataIdx = 0;
        // Only the last row is short, so a column skips the cells past the item count in row order.
        for (int y = 0; y < nbrColumns; ++y) {
            for (int x = 0; x < nbrRows && dataIdx < itemCount && x * nbrColumns + y < itemCount; ++x, ++dataIdx) {
                dirtyGrid[y][x] = dataIdx;
            }
        }

        dataIdx = 0;
        for (int y = 0; y < nbrRows; ++y) {
            for (int x = 0; x < nbrColumns && dataIdx < itemCount; ++x, ++dataIdx) {
                itemPosArray.put(dataIdx, dirtyGrid[x][y]);
            }
        }
        return itemPosArray;
    }
}
