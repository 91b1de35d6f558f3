/*
 * Exercises KnnUtils on the bundled model files and on small hand-made matrices. loadMatrix fills
 * an array of fixed size, and loadLabels gives one label per read row. classify(train, labels,
 * sample, p, k) returns the winning label, where p chooses the distance and k the number of voting
 * neighbours.
 */
package app.main

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The KNN rules the step model rests on. */
@RunWith(RobolectricTestRunner::class)
class KnnUtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theModelFilesLoadWithUnreadRowsAtZeroAndALabelForEveryRowThatCanBePicked() {
        val train = KnnUtils.loadMatrix(app, "train.txt", 2563, 25)
        val labels = KnnUtils.loadLabels(app, "labels.txt")
        assertEquals(2563, train.size)
        assertArrayEquals(FloatArray(25), train[0], 0f)
        assertArrayEquals(FloatArray(25), train[2562], 0f)
        // the first zero row is the still row 0: every later zero row ties with it and loses
        val firstUnread = labels.size
        assertArrayEquals(FloatArray(25), train[firstUnread], 0f)
        assertEquals(0, labels[0])
        assertEquals(0, KnnUtils.classify(train, labels, FloatArray(25), 1, 1))
    }

    @Test
    fun manhattanAndEuclideanPickTheirOwnNearestAndTiesKeepTheLowestIndex() {
        val train = arrayOf(floatArrayOf(3f, 0f), floatArrayOf(2f, 2f), floatArrayOf(3f, 0f))
        val labels = listOf(0, 1, 2)
        // From (0,0) the sums of absolute differences are 3, 4 and 3, so row 0 wins its tie with
        // row 2. The Euclidean lengths are 3, 2.83 and 3, so row 1 wins.
        assertEquals(0, KnnUtils.classify(train, labels, floatArrayOf(0f, 0f), 1, 1))
        assertEquals(1, KnnUtils.classify(train, labels, floatArrayOf(0f, 0f), 2, 1))
    }

    @Test
    fun moreNeighboursVoteAndATieGoesToTheSmallestLabel() {
        val train = arrayOf(floatArrayOf(1f), floatArrayOf(2f), floatArrayOf(3f), floatArrayOf(4f), floatArrayOf(9f))
        // The nearest three rows, at 1, 2 and 3, carry labels 5, 7, 7. The nearest four carry 5,
        // 5, 2, 2, a two-two tie that is settled for 2.
        assertEquals(7, KnnUtils.classify(train, listOf(5, 7, 7, 5, 5), floatArrayOf(0f), 1, 3))
        assertEquals(2, KnnUtils.classify(train, listOf(5, 5, 2, 2, 7), floatArrayOf(0f), 1, 4))
    }
}
