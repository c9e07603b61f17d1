/*
 * Wraps either a task detail or a collection detail behind one set of getters. Screens can then
 * read title, stage, stars, part, training id and exercise without knowing which source was used.
 * Each factory records its source in stageType (1 or 2) and fills only the matching field. Getters
 * switch on stageType and give empty, zero or null fallbacks for any other value. As a Model it is
 * passed between screens as JSON, as the finish screen does with newIntent.
 */
package com.solvilix.biz.elevator.task.thiz.data;

import com.solvilix.base.http.Model;
import com.solvilix.api.elevator.model.CollectionDetail;
import com.solvilix.biz.elevator.sdk.Section;
import com.solvilix.api.elevator.model.TaskDetail;
import com.solvilix.biz.elevator.sdk.TrainingExercise;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TaskMetadata extends Model {
    // 1: built from a TaskDetail, 2: built from a CollectionDetail
    private int stageType;

    /**
     * Only one of the two details is set, chosen by the factory that built this object; the other
     * stays null.
     */
    private TaskDetail taskDetail;

    private CollectionDetail collectionDetail;

    /**
     * Private, so code can build one only through the two factories, which keep stageType and the
     * filled detail in step.
     */
    private TaskMetadata() {

    }

    public static TaskMetadata from(TaskDetail taskDetail) {
        TaskMetadata metadata = new TaskMetadata();
        metadata.taskDetail = taskDetail;
        metadata.stageType = 1;
        return metadata;
    }

    public static TaskMetadata from(CollectionDetail collectionDetail) {
        TaskMetadata metadata = new TaskMetadata();
        metadata.collectionDetail = collectionDetail;
        metadata.stageType = 2;
        return metadata;
    }

    /**
     * Any stageType other than 1 or 2 falls back to the task detail's exercise.
     */
    public TrainingExercise getExercise() {
        if (stageType == 1) {
            return taskDetail.exercise;
        } else if (stageType == 2) {
            return collectionDetail.exercise;
        }
        return taskDetail.exercise;
    }

    public String getTitle() {
        if (stageType == 1) {
            return taskDetail.title;
        } else if (stageType == 2) {
            return collectionDetail.title;
        }
        return "";
    }

    public int getStageIndex() {
        if (stageType == 1) {
            return taskDetail.stageIndex;
        } else if (stageType == 2) {
            return collectionDetail.stageIndex;
        }
        return 0;
    }

    public int getStars() {
        if (stageType == 1) {
            return taskDetail.stars;
        } else if (stageType == 2) {
            return collectionDetail.stars;
        }
        return 0;
    }

    public String getIntro() {
        if (stageType == 1) {
            return taskDetail.intro;
        } else if (stageType == 2) {
            return collectionDetail.intro;
        }
        return "";
    }

    /**
     * Only task-built metadata can have tips. Type 1 never has them, type 3 needs at least one
     * vocabulary word, and type 2 needs knowledge text that is not blank. Other task types and all
     * collection-built metadata give false.
     */
    public boolean isKnowledgeExist() {
        if (stageType == 1) {
            if (taskDetail.taskType == 1) {
                // 听力训练包无小贴士
                return false;
            } else if (taskDetail.taskType == 3) {
                // 单词训练包小贴士为单词
                return !getVocabularyList().isEmpty();
            } else if (taskDetail.taskType == 2) {
                // 语法训练包小贴士为文本
                return StringUtils.isNotBlank(getKnowledge());
            }
        } else if (stageType == 2) {
            return false;
        }
        return false;
    }

    /**
     * Maps task types 1, 2 and 3 to their section labels, which the finish screen uses as the
     * stage link text. An unknown type gives an empty string.
     */
    public String getPartTitle() {
        switch (getTaskType()) {
            case 1:
                return "听力";
            case 2:
                return "语法";
            case 3:
                return "词汇";
            default:
                return "";
        }
    }

    public int getTaskType() {
        // Same 1/2/other rule as the other getters, written as a nested ternary; 0 when the object
        // is built from neither source.
        return stageType == 1 ? taskDetail.taskType : stageType == 2 ? collectionDetail.taskType : 0;
    }

    public String getPartId() {
        if (stageType == 1) {
            return taskDetail.partId;
        } else if (stageType == 2) {
            return collectionDetail.partId;
        }
        return "";
    }

    /**
     * Collection-built metadata has no knowledge text, so it always gets the empty string.
     */
    public String getKnowledge() {
        if (stageType == 1) {
            return taskDetail.knowledge;
        }
        return "";
    }

    public String getTaskId() {
        if (stageType == 1) {
            return taskDetail.id;
        } else if (stageType == 2) {
            return collectionDetail.id;
        }
        return "";
    }

    public int getStageType() {
        return stageType;
    }

    /**
     * Returns null for an unknown stageType, unlike the empty-string fallback of the other id
     * getters.
     */
    public String getTrainingId() {
        if (stageType == 1) {
            return taskDetail.trainingId;
        } else if (stageType == 2) {
            return collectionDetail.trainingId;
        }
        return null;
    }

    /**
     * Builds a new list on each call. It is empty when the chosen detail, its exercise or its
     * section list is missing or empty. The section list itself is expected to be non-null.
     */
    public List<String> getVocabularyList() {
        List<String> vocab = new ArrayList<>();
        if (stageType == 1) {
            if (taskDetail == null
                    || taskDetail.exercise == null
                    || taskDetail.exercise.sections.isEmpty()) {
                return vocab;
            }
            vocab.addAll(getCheckedWordList(taskDetail.exercise.sections));
            return vocab;
        } else if (stageType == 2) {
            if (collectionDetail == null
                    || collectionDetail.exercise == null
                    || collectionDetail.exercise.sections.isEmpty()) {
                return vocab;
            }
            vocab.addAll(getCheckedWordList(collectionDetail.exercise.sections));
            return vocab;
        }
        return vocab;
    }

    /**
     * Merges words from all sections in order, skipping nulls and keeping only the first
     * occurrence. For example, sections [a, b] and [b, null, c] give [a, b, c]. The contains check
     * scans the list each time, so cost grows with the square of the word count.
     */
    private List<String> getCheckedWordList(List<Section> sections) {
        List<String> words = new ArrayList<>();
        Iterator<Section> iterator = sections.iterator();
        while (iterator.hasNext()) {
            List<String> vocabularyList = iterator.next().getVocabularyList();
            for (String vocabulary : vocabularyList) {
                if (vocabulary == null) {
                    continue;
                }
                if (!words.contains(vocabulary)) {
                    words.add(vocabulary);
                }
            }
        }
        return words;
    }

    /**
     * True only for metadata built from a CollectionDetail.
     */
    public boolean isCollection() {
        return stageType == 2;
    }
}
