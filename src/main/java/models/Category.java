/*
 * Plain holder for one category, filled through setters. Its getters are named differently from
 * its fields: getId, getName and getImageUrl return categoryId, categoryName and categoryImage.
 */
package models;

public class Category {
    private int categoryId;
    private String categoryName;
    private String categoryImage;
    private String createdAt;

    public int getId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImageUrl() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
