/*
 * Plain holder for one button-mode slot: the editor type, page and index that locate it, and the
 * idStr of whatever sits there, each read and set through its own accessor pair.
 */
package cc.evnolia.bean;

/** What a button-mode slot holds: its editor type, page, index and the idStr placed there. */
public class ButtonModeData {
    private int type;
    private int page;
    private int index;
    private String idStr;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public String getIdStr() { return idStr; }
    public void setIdStr(String idStr) { this.idStr = idStr; }
}
