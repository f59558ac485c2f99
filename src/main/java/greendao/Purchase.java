/*
 * Plain data holder for one PURCHASE row, read and written by PurchaseDao.
 */
package greendao;

import java.util.Date;

public class Purchase {

    /**
     * Null until inserted; PurchaseDao then sets it to the new row id.
     */
    private Long id;
    /**
     * Must be set before insert, since PurchaseDao binds it with no null check into a NOT NULL
     * column.
     */
    private String jsonData;
    /**
     * Both consumed flags are stored as 1 for true and 0 for false.
     */
    private boolean isConsumedBackend;
    private boolean isConsumedGplay;
    /**
     * Required on insert, because PurchaseDao reads its milliseconds with no null check.
     */
    private Date createdAt;

    public Purchase() {
    }

    public Purchase(Long id, String jsonData, boolean isConsumedBackend, boolean isConsumedGplay, Date createdAt) {
        this.id = id;
        this.jsonData = jsonData;
        this.isConsumedBackend = isConsumedBackend;
        this.isConsumedGplay = isConsumedGplay;
        this.createdAt = createdAt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public boolean isConsumedBackend() {
        return isConsumedBackend;
    }

    public void setConsumedBackend(boolean consumedBackend) {
        isConsumedBackend = consumedBackend;
    }

    public boolean isConsumedGplay() {
        return isConsumedGplay;
    }

    public void setConsumedGplay(boolean consumedGplay) {
        isConsumedGplay = consumedGplay;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
