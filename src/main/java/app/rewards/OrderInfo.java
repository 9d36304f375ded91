/*
 * A plain holder for order details: ID, name, date, status, memo, quantity, price and point. The
 * setter names drop the "order" prefix, but JsonMapper reads field names, so the keys are orderId,
 * orderDate and so on.
 */
package app.rewards;

public class OrderInfo {
    public String orderId;
    public String orderName;
    public String orderDate;
    public String orderStatus;
    public String orderMemo;
    /**
     * The int fields default to 0. When read by JsonMapper, they take a JSON integer as-is rather
     * than a parsed string.
     */
    public int quantity;
    public int price;
    public int point;

    public void setDate(String date) {
        this.orderDate = date;
    }

    public void setId(String id) {
        this.orderId = id;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setMemo(String memo) {
        this.orderMemo = memo;
    }

    public void setStatus(String status) {
        this.orderStatus = status;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setName(String name) {
        this.orderName = name;
    }
}
