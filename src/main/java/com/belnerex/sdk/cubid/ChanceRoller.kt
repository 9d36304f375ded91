/*
 * A percentage roll from a replaceable Random. nextInt(100) gives 0 to 99, so weight 30 passes on
 * 0 to 29, weight 0 never passes and weight 100 always passes.
 */
package com.belnerex.sdk.cubid

import kotlin.random.Random

/** The request-rate roll of a mediation entry: a weight of n (percent) passes n times in 100. */
object ChanceRoller {
    var random: Random = Random.Default

    fun chance(weight: Int): Boolean = random.nextInt(100) < weight
}
