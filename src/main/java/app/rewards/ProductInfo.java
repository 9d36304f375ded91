/*
 * A plain holder for product details. Every field is a String, including price and stock, so
 * JsonMapper stores JSON numbers for them in their string form, such as 15000 becoming "15000".
 * The setters only assign.
 */
package app.rewards;

public class ProductInfo {
    public String productId;
    public String productName;
    public String description;
    public String brand;
    public String seller;
    public String category;
    /**
     * Stock is held as text, so any arithmetic on it needs parsing first.
     */
    public String stock;
    public String imageUrl;
    public String size;
    public String color;
    public String price;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
