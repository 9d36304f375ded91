/*
 * A getter and setter pair through which a tab receives and exposes its star.
 */
package content;

import com.ixretor.whosfanglobal.api.data.star.Star;

/** A star page tab that shows one star's content; the page hands it the star it shows. */
public interface StarProvider {
    Star getStar();

    void setStar(Star star);
}
