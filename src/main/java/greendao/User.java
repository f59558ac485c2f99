/*
 * Plain data holder for one USER row, read and written by UserDao; jsonData is the only field the
 * table lets be null.
 */
package greendao;

import java.util.Date;

public class User {

    /**
     * Null until inserted; UserDao then stores the new row id here.
     */
    private Long id;
    private long remoteId;
    /**
     * Stored in an INTEGER column and read back with getShort.
     */
    private short role;
    private String jsonData;
    /**
     * Required on insert, because UserDao reads its milliseconds with no null check.
     */
    private Date updatedAt;

    public User() {
    }

    public User(Long id, long remoteId, short role, String jsonData, Date updatedAt) {
        this.id = id;
        this.remoteId = remoteId;
        this.role = role;
        this.jsonData = jsonData;
        this.updatedAt = updatedAt;
    }

    public Long getId() {
        return id;
    }


    public void setId(Long id) {
        this.id = id;
    }

    public long getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(long remoteId) {
        this.remoteId = remoteId;
    }

    public short getRole() {
        return role;
    }

    public void setRole(short role) {
        this.role = role;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
