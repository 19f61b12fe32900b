/*
 * Gson fills these fields from the server's friendList JSON; afterwards only page and index can
 * change, through their setters.
 */
package cc.evnolia.bean;

/** A friend as the server sends it. A null page or index means the friend is not placed. */
public class Friend {
    private String idStr;
    private String nickname;
    private int accType;
    /**
     * Boxed, so a key missing from the JSON stays null instead of becoming 0.
     */
    private Integer page;
    private Integer index;

    public String getIdStr() { return idStr; }
    public String getNickname() { return nickname; }
    public int getAccType() { return accType; }
    public Integer getPage() { return page; }
    public void setPage(Integer page) { this.page = page; }
    public Integer getIndex() { return index; }
    public void setIndex(Integer index) { this.index = index; }
}
