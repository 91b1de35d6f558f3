/*
 * Groups stateless helpers: a k-nearest-neighbour classifier over float vectors, energy and
 * distance estimates from a step count and height, a connectivity check, a dot product, date
 * strings and asset readers. loadMatrix and loadLabels turn text assets into a row-per-sample
 * matrix and a list of integer labels. Those are the index-aligned shapes that classify takes as
 * training data. No function keeps state between calls.
 */
package app.main

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Calendar
import java.util.Collections
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

object KnnUtils {
    /**
     * Measures the distance from the test vector to every training row. It returns the closest
     * row's label when KNN_K is 1, or else a majority vote over the KNN_K closest rows. Both
     * arrays must be non-null and trainLabels must line up with the rows. The test vector must be
     * at least as long as each row, and KNN_K must lie between 1 and the row count, or an
     * exception is thrown.
     */
    fun classify(
        mCategoriesTrain: Array<FloatArray>?,
        trainLabels: List<Int>,
        mCategoriesTest: FloatArray?,
        distMethod: Int,
        KNN_K: Int
    ): Int {
        // distances[i] belongs to training row i, which the label lookups below rely on.
        val distances: MutableList<Float> = ArrayList()
        // distMethod 1 selects the Manhattan distance, anything else the Euclidean distance
        if (distMethod == 1) {
            val size = mCategoriesTrain!!.size
            var row = 0
            while (row < size) {
                val trainVector: FloatArray = mCategoriesTrain[row]
                var sum = 0.0f
                for (j in trainVector.indices) {
                    // Only the training row's length is iterated, so extra trailing test values
                    // are ignored.
                    sum += abs(trainVector[j] - mCategoriesTest!![j])
                }
                distances.add(sum)
                row++
            }
        } else {
            val size2 = mCategoriesTrain!!.size
            var row = 0
            while (row < size2) {
                val trainVector: FloatArray = mCategoriesTrain[row]
                var sum = 0.0f
                for (j in trainVector.indices) {
                    sum += (trainVector[j] - mCategoriesTest!![j]).toDouble().pow(2.0).toFloat()
                }
                distances.add(sqrt(sum))
                row++
            }
        }
        if (KNN_K == 1) {
            var nearest = 0
            // Strict less-than keeps the earliest row on a tie, e.g. distances [2.0, 1.0, 1.0]
            // pick row 1.
            for (index in 1 until distances.size) {
                if (distances[index] < distances[nearest]) {
                    nearest = index
                }
            }
            return trainLabels[nearest]
        }
        val sortedIndexes: MutableList<Int> = ArrayList()
        for (index in distances.indices) {
            sortedIndexes.add(index)
        }
        // The loop below treats the first KNN_K sorted indexes as the neighbours, so the order
        // IndexComparator gives decides which rows vote.
        Collections.sort<Int>(sortedIndexes, IndexComparator(distances))
        val nearestLabels = IntArray(KNN_K)
        for (k in 0 until KNN_K) {
            nearestLabels[k] = trainLabels[sortedIndexes[k]]
        }
        // Sorting puts equal labels into adjacent runs, so the vote finds the longest run in one
        // pass.
        nearestLabels.sort()
        // most frequent label among the k nearest neighbours
        var majorityLabel = nearestLabels[0]
        var counter = 1
        var maxCount = 1
        var i = 1
        while (i < KNN_K) {
            if (nearestLabels[i] == nearestLabels[i - 1]) {
                counter++
            } else {
                counter = 1
            }
            if (counter > maxCount) {
                // counter exceeds maxCount only from 2 up, so nearestLabels[i - 1] equals
                // nearestLabels[i] here. A tie keeps the smaller label: sorted [1, 1, 2, 2, 3]
                // returns 1, since the run of 2s only equals maxCount. If all labels differ, the
                // smallest is returned.
                majorityLabel = nearestLabels[i - 1]
                maxCount = counter
            }
            i++
        }
        return majorityLabel
    }

    fun estimateEnergy(steps: Int, seconds: Int, weight: Float, height: Float): Float {
        // Kept at least 1 so zero seconds cannot divide by zero.
        var activeSeconds = kotlin.math.max(1, seconds)
        // Step length is 0.414 * height / 100, multiplied by steps and spread over activeSeconds
        // as a per-minute rate.
        val metersPerMinute =
            (height * 0.414 * steps / 100) / activeSeconds * 60
        // The first term is multiplied by 0, so oxygenUptake = 0.1 * metersPerMinute + 3.5.
        // Example: height 170, 1000 steps and 600 seconds give metersPerMinute 70.38 and
        // oxygenUptake 10.538; weight 70 then gives about 36.9 Cal.
        val oxygenUptake = metersPerMinute * 1.8 * 0 + 0.1 * metersPerMinute + 3.5
        // This multiplies by the raw seconds, not activeSeconds, so zero seconds yields 0.
        val kiloCal: Double =
            ((oxygenUptake * weight / 1000 * 5 * seconds) / 60)
        return kiloCal.toFloat()
    }

    /**
     * Uses the same 0.414 * height step length as estimateEnergy, scaled by 100000 instead of 100.
     */
    fun estimateKm(height: Float, steps: Int): Float {
        // Example: height 170 with 1000 steps gives 0.7038.
        val km: Double = (height * 0.414 * steps / 100000).toDouble()
        return km.toFloat()
    }

    /**
     * On API 23 and up this is true only for an active network with Wi-Fi or cellular transport,
     * so other transports give false. Older versions use the NetworkInfo connected flag.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =  context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork ?: return false
            val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
            return when {
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                else -> false
            }
        } else {
            val networkInfo = connectivityManager.activeNetworkInfo ?: return false
            return networkInfo.isConnected
        }
    }

    /**
     * size must not exceed either length; a size of 0 returns 0.
     */
    fun dotProduct(vect_A: List<Float>, vect_B: FloatArray, size: Int): Float {
        var product = 0.0f
        // Loop to calculate dot product
        for (i in 0 until size) {
            product += (vect_A[i] * vect_B[i])
        }
        return product
    }

    fun currentDate(): String {
        val date = Calendar.getInstance()
        val day = date[Calendar.DATE]
        // Calendar.MONTH counts from 0, hence the + 1; fields are not zero-padded.
        val month = date[Calendar.MONTH] + 1
        val year = date[Calendar.YEAR]
        return "$day/$month/$year"
    }

    @JvmStatic
    fun currentMonthYear(): String {
        val date = Calendar.getInstance()
        val day = date[Calendar.DATE]
        val month = date[Calendar.MONTH] + 1
        val year = date[Calendar.YEAR]
        return "$month/$year"
    }

    /**
     * Reads one integer per line, trimming whitespace and control characters. Any failure, such as
     * a missing file or a blank or non-numeric line, is printed. The labels parsed so far are then
     * returned, so the list may be short or empty.
     */
    fun loadLabels(context: Context, labelsFile: String?): List<Int> {
        val intClasses: MutableList<Int> = ArrayList()
        var reader: BufferedReader? = null
        try {
            reader  = BufferedReader(InputStreamReader(context.assets.open(labelsFile!!)))
            while (reader.ready()) {
                val line = reader.readLine().trim { it <= ' ' }
                intClasses.add(line.toInt())
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            reader?.close()
        }
        return intClasses
    }

    fun loadMatrix(context: Context, inputFile: String?, numbOfSamples: Int, numberOfFeatures: Int): Array<FloatArray> {
        // Rows start as zeros, so rows not reached before a failure stay zero.
        val matrix = Array(numbOfSamples) { FloatArray(numberOfFeatures) }
        var bufferedReader: BufferedReader? = null
        try {
            bufferedReader = BufferedReader(InputStreamReader(context.assets.open(inputFile!!)))
            //fetch the categories' vector into this matrix
            while (bufferedReader.ready()) {
                for (i in 0 until numbOfSamples) {
                    // Values must be separated by single spaces, because a double space gives an
                    // empty token whose toFloat fails; tokens past numberOfFeatures are ignored.
                    // Fewer lines than numbOfSamples make readLine return null, which also fails
                    // and is caught.
                    val words = bufferedReader.readLine().trim { it <= ' ' }.split(" ").toTypedArray()
                    for (j in 0 until numberOfFeatures) {
                        matrix[i][j] = words[j].toFloat()
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            bufferedReader?.close()
        }
        return matrix
    }
}
