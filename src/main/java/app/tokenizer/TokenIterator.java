package app.tokenizer;

import com.solvilix.lib.texas.text.tokenizer.Token;

import app.iteration.BaseIterator;

/**
 * 切词结果集
 */

public interface TokenIterator extends BaseIterator {

    /**
     * 把给定范围内的单词合并, 返回一个构建的单词
     * @param fromTimeMs 合并范围的起点
     * @param toTimeMs 合并范围的终点
     * @return 构建完成的单词
     */
    Token mergeRange(int fromTimeMs, int toTimeMs);

    int getPosition();

    /**
     * Moves the iteration cursor that hasNext and next read from.
     */
    void setPosition(int offset);

    /**
     * 返回指定下标的单词
     */
    Token tokenAt(int idx);

    boolean hasNext();

    Token next();

    int size();
}
