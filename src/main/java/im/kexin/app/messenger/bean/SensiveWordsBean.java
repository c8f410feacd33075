/*
 * Keeps the sensitive-word list in a LitePal table keyed by m_id and applies add and delete
 * batches to it. saveWords2Dao does this on a new thread. It stamps and upserts each added word,
 * deletes each removed id, writes the batch time onto the row with the highest m_id, and then
 * calls ApplicationLoader's initSensitiveWords. getMaxTime reads that time back, and getExist
 * checks the words found in a text against the table.
 */
package im.kexin.app.messenger.bean;

import com.alibaba.fastjson.annotation.JSONField;

import im.kexin.app.messenger.ApplicationLoader;
import im.kexin.app.messenger.utils.SensitiveWordsUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;
import org.telegram.messenger.FileLog;

public class SensiveWordsBean extends LitePalSupport {


    /**
     * Read from the JSON key id. It is kept apart from LitePal's own row id, which toString prints
     * through getBaseObjId.
     */
    @JSONField(name = "id")
    private int m_id;
    private String content;
    /**
     * Added rows get their batch time, and saveTime also writes it onto the row with the highest
     * m_id, which is the row getMaxTime reads.
     */
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getM_id() {
        return m_id;
    }

    public void setM_id(int m_id) {
        this.m_id = m_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "SensiveWordsBean{" +
                "id=" + getBaseObjId() +
                ",m_id=" + m_id +
                ", content='" + content + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }

    /**
     * existId updates the content of any row with the same m_id and then returns true, so this
     * inserts only when the id is new. For an existing row the incoming timestamp is not written.
     */
    public static void saveOne(SensiveWordsBean sensiveWordsBean) {
        if (!existId(sensiveWordsBean)) {
            sensiveWordsBean.save();
        }
    }

    /**
     * Deletes only the first row with that m_id; an id that is not stored is ignored.
     */
    public static void deleteOne(String m_id) {
        SensiveWordsBean one = LitePal.where("m_id = ?", m_id).findFirst(SensiveWordsBean.class);
        if (one != null) {
            one.delete();
        }
    }

    public static int getCounts() {
        return LitePal.count(SensiveWordsBean.class);
    }


    //删除和增加的数据，应该保存成一样的时间
    public static void saveTime(long timestamp) {
        // If no row has a positive m_id, nothing is stored, so getMaxTime keeps returning 0.
        SensiveWordsBean max = getMax();
        if (max != null) {
            max.setTimestamp(timestamp);
            max.save();
        }
    }

    //没有记录时返回0
    public static long getMaxTime() {
        SensiveWordsBean max = getMax();
        if (max != null) {
            return max.getTimestamp();
        }
        return 0;
    }

    /**
     * Looks up the row whose m_id equals the largest m_id, so ids 3, 7 and 12 give row 12. Returns
     * null when that largest value is 0 or below.
     */
    public static SensiveWordsBean getMax() {
        SensiveWordsBean where;
        int maxId = getMaxId();
        if (maxId != 0)
            where = LitePal.where("m_id = ?", maxId + "").findFirst(SensiveWordsBean.class);
        else
            return null;
        return where;
    }

    public static List<SensiveWordsBean> getAll() {
        List<SensiveWordsBean> sensiveWordsBeans = LitePal.findAll(SensiveWordsBean.class);
        if (sensiveWordsBeans == null) {
            sensiveWordsBeans = new ArrayList<>();
        }
        return sensiveWordsBeans;
    }


    /**
     * Collects the contents into a set, so duplicate words collapse to a single entry.
     */
    public static Set<String> getAllSet() {
        Set<String> dataSet = new HashSet<>();
        List<SensiveWordsBean> all = getAll();
        if (all != null)
            for (SensiveWordsBean one : all) {
                dataSet.add(one.getContent());
            }
        return dataSet;
    }


    /**
     * SensitiveWordsUtils supplies the words it finds in the text. Only those that also match a
     * stored content are returned, each as its m_id string and its content.
     */
    public static List<SensiveKeyWordsBean> getExist(String content) {
        Set<String> sensitiveWord = SensitiveWordsUtils.getSensitiveWord(content);
        List<SensiveKeyWordsBean> listExist = new ArrayList<>();
        for (String s : sensitiveWord) {
            SensiveWordsBean exist = exist(s);
            if (exist != null) {
                //敏感词 id
                listExist.add(new SensiveKeyWordsBean(exist.getM_id() + "", exist.getContent()));
            }
        }
        return listExist;
    }


    /**
     * Exact match on content; returns the first matching row or null.
     */
    public static SensiveWordsBean exist(String content) {
        SensiveWordsBean words_name = LitePal.where("content = ?", content).findFirst(SensiveWordsBean.class);
        if (words_name != null) {
            return words_name;
        }
        return null;
    }

    public static int getMaxId() {
        // A result of 0 or below is clamped to 0, which getMax treats as having no row to return.
        int max = LitePal.max(SensiveWordsBean.class, "m_id", int.class);
        if (max <= 0) {
            max = 0;
        }
        return max;
    }


    /**
     * Besides reporting existence, this overwrites the stored row's content with the given bean's
     * content and saves it.
     */
    public static boolean existId(SensiveWordsBean words_name) {
        if (words_name == null) {
            return false;
        }
        SensiveWordsBean words = LitePal.where("m_id = ?", words_name.getM_id() + "").findFirst(SensiveWordsBean.class);
        if (words != null) {
            words.setContent(words_name.getContent());
            words.save();
            return true;
        }
        return false;
    }

    /**
     * Returns without starting a thread when both lists are null or empty.
     */
    public static void saveWords2Dao(List<SensiveWordsBean> list, List<SensiveWordsBean> delete_list, long timestamp) {

        if (list == null && delete_list == null) {
            return;
        }
        if ((list == null || list.size() == 0) && (delete_list == null || delete_list.size() == 0)) {
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                long _timestamp = timestamp;
                // A timestamp of 0 is replaced by the current time in seconds, so 12345678 ms
                // becomes 12345.
                if (_timestamp == 0) {
                    _timestamp = System.currentTimeMillis() / 1000;
                }

                // Additions run before deletions, so a word that appears in both lists ends up
                // deleted.
                if (list != null) {
                    for (SensiveWordsBean one : list) {
                        one.setTimestamp(_timestamp);
                        SensiveWordsBean.saveOne(one);
                    }
                }
                if (delete_list != null) {
                    for (SensiveWordsBean one : delete_list) {
                        SensiveWordsBean.deleteOne(one.m_id + "");
                    }
                }
                // Runs after the deletions, so the time lands on the highest m_id that survives.
                // If every row was deleted, the time is not recorded.
                SensiveWordsBean.saveTime(_timestamp);
                FileLog.e("httpsclient敏感词已保存完成");
                // Called from this worker thread once the table has changed, not from the caller's
                // thread.
                ApplicationLoader.instance.initSensitiveWords();

            }
        });
        thread.start();
    }


}
