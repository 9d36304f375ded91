/*
 * Holds one preload entry (ad type, site id and priority order) and orders entries by ascending
 * order, so Collections.sort puts the lowest number first.
 */
package ad.helper.openbidding.initialize.preload;

public class SiteData implements Comparable<SiteData> {

    private String adtype;
    private int order;
    private String siteid;

    public String getAdtype() {
        return adtype;
    }

    public int getOrder() {
        return order;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    /**
     * Returns 1 when this order is larger and -1 when it is smaller, the same result as
     * Integer.compare(this.order, o.order); for example, order 3 against order 1 gives 1, so 1
     * sorts first.
     */
    @Override
    public int compareTo(SiteData o) {
        int compareOrder = o.order;

        if (compareOrder < this.order) {
            return 1;
        } else if (compareOrder > this.order) {
            return -1;
        }
        return 0;
    }

    public SiteData() {
    }
}
