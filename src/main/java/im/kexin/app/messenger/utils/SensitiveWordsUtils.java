/*
 * Finds words from a given set inside text, using a character trie built from nested HashMaps.
 * init must run first, because matching walks the static sensitiveWordMap. Each node maps a
 * Character to its child node and also holds an "isEnd" entry, set to "1" when a word ends there.
 * getSensitiveWord scans the text from left to right, asks checkSensitiveWord for the length of a
 * word starting at each position, collects the matches and skips past them.
 */
package im.kexin.app.messenger.utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 输出敏感词汇
 **/
public class SensitiveWordsUtils {

    /**
     * Root of the trie. The root has no isEnd entry of its own, and it is replaced on every init.
     */
    public static HashMap sensitiveWordMap;


    /**
     * 初始化敏感词库
     * @param keyWordSet    敏感词库，将敏感词加入到HashMap中，构建DFA算法模型
     */
    public static synchronized void init(Set<String> keyWordSet) {
        initSensitiveWordMap(keyWordSet);
    }

    /**
     * 初始化敏感词容器
     * @param keyWordSet
     */
    private static void initSensitiveWordMap(Set<String> keyWordSet) {
        // 初始化 DFA 容器大小
        sensitiveWordMap = new HashMap(keyWordSet.size());
        String key = null;
        Map nowMap = null;
        Map<String,String> newWorMap = null;
        Iterator<String> iterator = keyWordSet.iterator();
        // 迭代 keyWordSet
        while (iterator.hasNext()) {
            key = iterator.next();
            // 等于 DFA 根节点
            nowMap = sensitiveWordMap;
            // An empty word adds nothing. A word that is a prefix of one already inserted just
            // marks the existing node as an end.
            for (int i = 0; i < key.length(); i++) {
                char keyChar = key.charAt(i);
                // 从当前节点获取一个节点，看敏感词当前的key是否已经有了
                Object wordMap = nowMap.get(keyChar);
                if (wordMap != null) {
                    nowMap = (Map)wordMap;
                } else {
                    // 不存在则构建顺延
                    newWorMap = new HashMap<String, String>();
                    newWorMap.put("isEnd", "0");
                    nowMap.put(keyChar, newWorMap);
                    nowMap = newWorMap;
                }

                if (i == key.length() - 1) {
                    // 总长度结束，加上结束key，该字符下面的节点
                    nowMap.put("isEnd", "1");
                }
            }
        }
    }

    /**
     * matchType 1 takes the shortest word at each position, and any other value takes the longest.
     * After a match, scanning resumes after it, so a word starting inside a match is not reported:
     * with the words "ab" and "bc", the text "abc" yields only "ab".
     */
    public static Set<String> getSensitiveWord(String txt, int matchType){
        Set<String> sensitiveWordList = new HashSet<>();
        int i = 0;
        int length = 0;
        // 判断是否包含敏感字符
        while (i < txt.length()) {
            // 判断是否敏感
            length = checkSensitiveWord(txt, i, matchType);
            // 存在,加入list中
            if (length > 0) {
                int end = i+length;
                sensitiveWordList.add(txt.substring(i, end));
                // 减1的原因，是因为循环末尾会自增
                i = end - 1;
            }
            i++;
        }
        return sensitiveWordList;
    }

    /**
     * 从所给的字符串中通过DFA算法获取其中的敏感词
     * @param txt       待检测的字符串
     * @return
     */
    public static Set<String> getSensitiveWord(String txt) {
        // Uses the longest-match rule.
        return getSensitiveWord(txt, 2);
    }

    /**
     * 检查文字中是否包含敏感词，并返回敏感词长度；每次获取最大长度并返回
     * @param txt
     * @param beginIndex
     * @param matchType
     * @return 如果存在，则返回敏感词字符的长度，不存在返回0
     */
    private static int checkSensitiveWord(String txt, int beginIndex, int matchType) {
        boolean flag = false;
        // 记录敏感词的长度
        int matchFlag = 0;
        // 最后一个完整敏感词的长度
        int wordLength = 0;
        char word = 0;
        Map nowMap = sensitiveWordMap;
        for (int i = beginIndex; i < txt.length(); i++) {
            // The char is autoboxed to Character, the same key type the trie was built with, so it
            // never collides with the "isEnd" String key. Example with the words "ab" and "abc"
            // and the text "abcd" from index 0: a, then b (an end, length 2), then c (an end,
            // length 3), then d has no child. Type 2 returns 3, while type 1 would stop at 2.
            word = txt.charAt(i);
            //获取指定key
            nowMap = (Map)nowMap.get(word);
            if (nowMap != null) {
                // 存在，则判断是否为最后一个
                matchFlag++;
                // 如果为最后一个匹配规则，结束循环，返回匹配标识符
                if ("1".equals(nowMap.get("isEnd"))) {
                    // 结束标志位为true
                    flag = true;
                    wordLength = matchFlag;
                    // 最小规则，直接返回， 最大规则还需继续查找
                    if (1 == matchType) {break;}
                }
            } else {
                // 不存在，直接返回
                break;
            }
        }
        // Only a complete word counts as a match; its length is that of the last word completed.
        matchFlag = flag ? wordLength : 0;

        return matchFlag;
    }

}
