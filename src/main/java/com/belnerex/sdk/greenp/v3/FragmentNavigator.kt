/*
 * Wraps FragmentManager transactions that place, remove or swap fragments in a container, each
 * with its own enter and exit animations. Every helper builds one transaction and commits it at
 * once inside a try/catch. A failing commit, such as one made after the manager has saved its
 * state, is printed and swallowed rather than thrown. Only the bottom-up variant adds its
 * transaction to the back stack, so Back can undo it. The others cannot be popped.
 */
package com.belnerex.sdk.greenp.v3

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

internal class FragmentNavigator {

        companion object {
            /**
             * Replaces the container's content without animation or a back stack entry. The
             * optional tag lets callers find the fragment later with findFragmentByTag.
             */
            fun initActivityToFragment(
                supportFragmentManager: FragmentManager,
                childFragment: Fragment,
                @IdRes replaceId: Int,
                tag: String? = null
            ) {
                try {
                    supportFragmentManager.beginTransaction().replace(replaceId, childFragment, tag)
                        .commit()
                } catch (e: Exception) {
                    e.printStackTrace()
                    GreenpLog.d(Text.ErrorDetails.message("Fragment Transfer"))
                }
            }

            fun initActivityToFragmentBottomUp(
                supportFragmentManager: FragmentManager,
                childFragment: Fragment,
                @IdRes replaceId: Int,
                tag: String? = null
            ) {
                try {
                    // The unnamed back stack entry lets Back pop this replace. Only the enter and
                    // exit slots are set, so the pop itself runs with no animation.
                    supportFragmentManager.beginTransaction()
                        .setCustomAnimations(Res.Animation.bottomUpEnter, Res.Animation.bottomUpExit)
                        .replace(replaceId, childFragment, tag).addToBackStack(null)
                        .commit()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            fun removeFragment(
                supportFragmentManager: FragmentManager,
                target: Fragment
            ) {
                try {
                    // Reuses the bottom-up pair for the removal. Since nothing is added to the
                    // back stack, Back cannot restore the removed fragment.
                    supportFragmentManager.beginTransaction()
                        .setCustomAnimations(Res.Animation.bottomUpEnter, Res.Animation.bottomUpExit)
                        .remove(target).commit()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


            fun replaceFragment(childFragmentManager: FragmentManager, fragment: Fragment?, @IdRes replaceId: Int, tag: String? = null) {
                try {
                    val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
                    // Passing the pair twice also fills the pop enter and pop exit slots.
                    transaction.setCustomAnimations(Res.Animation.replaceEnter, Res.Animation.replaceExit, Res.Animation.replaceEnter, Res.Animation.replaceExit)
                    if (fragment != null){
                        transaction.replace(replaceId, fragment, tag)
                    } else {
                        // No new fragment: clear whatever currently occupies the container
                        childFragmentManager.findFragmentById(replaceId)?.let {
                            transaction.remove(it)
                        }
                    }
                    // Runs even when the fragment is null and the container is empty, in which
                    // case the transaction holds no operations.
                    transaction.commit()
                } catch (e: Exception) {
                    e.printStackTrace()
                    GreenpLog.d(Text.ErrorDetails.message("Fragment Replace"))
                }
            }
        }
    }
