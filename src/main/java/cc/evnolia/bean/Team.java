/*
 * Gson fills these fields from the server's teamList JSON; afterwards only page and index can
 * change, through their setters.
 */
package cc.evnolia.bean;

/** A team as the server sends it. A null page or index means the team is not placed. */
public class Team {
    private String idStr;
    private String name;
    private int buttonModeType;
    /**
     * Boxed as in Friend, so an absent key leaves it null and keeps the team off the portal.
     */
    private Integer page;
    private Integer index;

    public String getIdStr() { return idStr; }
    public String getName() { return name; }
    public int getButtonModeType() { return buttonModeType; }
    public Integer getPage() { return page; }
    public void setPage(Integer page) { this.page = page; }
    public Integer getIndex() { return index; }
    public void setIndex(Integer index) { this.index = index; }
}
