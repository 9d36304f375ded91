/*
 * Empty subclass of Star that adds no fields or behavior of its own.
 */
package com.ixretor.whosfanglobal.star;

import com.ixretor.whosfanglobal.api.data.star.Star;

public class AddStarItem extends Star {
}
