/*
 * Adds nothing to Star; only its distinct type separates it.
 */
package com.ixretor.whosfanglobal.presentation.star;

import com.ixretor.whosfanglobal.data.api.data.star.Star;

public class AddStarItem extends Star {
}
