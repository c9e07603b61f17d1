/*
 * Builds and fills an exam part's answer sheet. loadSections fetches each section and then each
 * article's questionnaire, in order, and turns every question into a Cell. showSections gives the
 * view numbered cell labels and selects the first cell. selectCell and inputKey keep the current
 * position in currentSection and currentCell and store the chosen choice id in that Cell. submit
 * sends, section by section, each article's choices and then the section's answers; on success it
 * marks those sections done on the shared PartMetaData before opening the analysis.
 */
package com.solvilix.biz.exam.training.training.thiz.answersheet.presenter;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.exam.training.common.data.PartMetaData;
import com.solvilix.biz.exam.training.common.data.SectionMetaData;
import com.solvilix.biz.exam.training.common.event.ExamUpdateEvent;
import com.solvilix.biz.exam.training.sdk.Questionnaire;
import com.solvilix.biz.exam.training.sdk.QuestionnaireUploadData;
import com.solvilix.biz.exam.training.sdk.Section;
import com.solvilix.biz.exam.training.sdk.SectionBrief;
import com.solvilix.biz.exam.training.training.thiz.answersheet.view.CellData;
import com.solvilix.biz.exam.training.training.thiz.answersheet.view.SectionData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * The answer sheet of an exam part: one section of the sheet for each of the part's sections (or
 * only the given one), one cell for each question of its articles' questionnaires, numbered from the
 * article's first question number. A cell takes a choice letter from the keyboard; submitting
 * uploads each answered article's choices and the section's answers, then opens the part's analysis.
 */
public class ExamAnswerSheetPresenter extends AnswerSheetBasePresenter {

    /** A question of the sheet and the article (questionnaire project) it belongs to. */
    static class Cell {
        String projectId;
        Questionnaire.Question question;
        /**
         * Null until a key is typed for this cell, and a later key replaces it; only cells with a
         * choice are uploaded.
         */
        String choiceId;
    }

    static class SheetSection {
        Section section;
        /**
         * Cells come in article order, then in each questionnaire's section and question order; an
         * index here is the cell position the view reports.
         */
        List<Cell> cells = new ArrayList<>();

        /**
         * True when at least one cell has a choice; only such sections are counted for the
         * confirmation and submitted.
         */
        boolean answered() {
            for (Cell cell : cells) {
                if (cell.choiceId != null) {
                    return true;
                }
            }
            return false;
        }
    }

    private final PartMetaData partMetaData;
    private final SectionMetaData sectionMetaData;
    /**
     * Replaced as a whole by showSections; its indexes are the section positions the view reports.
     */
    private final List<SheetSection> sections = new ArrayList<>();
    /**
     * Both stay -1 until selectCell accepts a position and are always set together, so inputKey
     * checks only currentSection.
     */
    private int currentSection = -1;
    private int currentCell = -1;

    public ExamAnswerSheetPresenter(PartMetaData partMetaData, SectionMetaData sectionMetaData) {
        this.partMetaData = partMetaData;
        this.sectionMetaData = sectionMetaData;
    }

    @Override
    public void loadSections() {
        // A given section wins; otherwise every section of the part is loaded. With neither, the
        // list stays empty and the sheet shows no sections.
        List<String> ids = new ArrayList<>();
        if (sectionMetaData != null && sectionMetaData.section != null) {
            ids.add(sectionMetaData.section.id);
        } else if (partMetaData != null && partMetaData.sectionBriefs != null) {
            for (SectionBrief brief : partMetaData.sectionBriefs) {
                ids.add(brief.id);
            }
        }
        view.showLoading();
        // concatMap fetches the sections one after another, so the result keeps the ids' order.
        // toList waits for all of them, and a single failed fetch fails the whole load.
        addSubscription(schedule(Observable.from(ids).concatMap(new Func1<String, Observable<SheetSection>>() {
            @Override
            public Observable<SheetSection> call(String id) {
                return model.getSection(id).concatMap(new Func1<Section, Observable<SheetSection>>() {
                    @Override
                    public Observable<SheetSection> call(Section section) {
                        return loadSheetSection(section);
                    }
                });
            }
        }).toList()).subscribe(new SBRespHandler<List<SheetSection>>() {
            @Override
            public void onSuccess(List<SheetSection> result) {
                view.hideLoading();
                showSections(result);
            }

            @Override
            public void onFailure(RespException e) {
                view.hideLoading();
                view.showToast(e.getMessage());
            }
        }));
    }

    /**
     * Fetches the questionnaires in article order, and each one adds its cells as it arrives; the
     * filled section is emitted once all are done.
     */
    private Observable<SheetSection> loadSheetSection(final Section section) {
        final SheetSection sheetSection = new SheetSection();
        sheetSection.section = section;
        // A section with null or no articles yields a section with no cells, without any request.
        if (section.sectionArticles == null || section.sectionArticles.isEmpty()) {
            return Observable.just(sheetSection);
        }
        return Observable.from(section.sectionArticles).concatMap(new Func1<Section.SectionArticle, Observable<Questionnaire>>() {
            @Override
            public Observable<Questionnaire> call(final Section.SectionArticle article) {
                // The questionnaire passes through unchanged; adding its cells is the step that
                // matters here.
                return model.getQuestionnaire(article.projectId).map(new Func1<Questionnaire, Questionnaire>() {
                    @Override
                    public Questionnaire call(Questionnaire questionnaire) {
                        addCells(sheetSection, article.projectId, questionnaire);
                        return questionnaire;
                    }
                });
            }
        }).toList().map(new Func1<List<Questionnaire>, SheetSection>() {
            @Override
            public SheetSection call(List<Questionnaire> questionnaires) {
                // The collected questionnaires are dropped; toList only makes the result wait for
                // the last one.
                return sheetSection;
            }
        });
    }

    private static void addCells(SheetSection sheetSection, String projectId, Questionnaire questionnaire) {
        // A null questionnaire, section list or question list adds nothing, so the sheet gets
        // fewer cells.
        if (questionnaire == null || questionnaire.sections == null) {
            return;
        }
        for (Questionnaire.Section qs : questionnaire.sections) {
            if (qs.questions == null) {
                continue;
            }
            for (Questionnaire.Question question : qs.questions) {
                Cell cell = new Cell();
                cell.projectId = projectId;
                cell.question = question;
                sheetSection.cells.add(cell);
            }
        }
    }

    private void showSections(List<SheetSection> result) {
        sections.clear();
        sections.addAll(result);
        List<SectionData> data = new ArrayList<>();
        for (SheetSection s : sections) {
            SectionData sectionData = new SectionData();
            sectionData.title = s.section.name;
            // Numbers run on across all articles from the first article's start number; e.g. a
            // start of 21 with 5 cells gives labels 21 to 25.
            int number = firstQuestionNumber(s.section);
            for (int i = 0; i < s.cells.size(); i++) {
                // New cells carry no choice, so each one starts with empty text.
                sectionData.cells.add(new CellData(String.valueOf(number + i), ""));
            }
            data.add(sectionData);
        }
        view.setSections(data);
        // Only the first section is tried. If it has no cells, nothing is selected and no keyboard
        // appears until a tap.
        if (!sections.isEmpty() && !sections.get(0).cells.isEmpty()) {
            selectCell(0, 0);
        }
    }

    private static int firstQuestionNumber(Section section) {
        // A missing or non-positive start number falls back to 1.
        if (section.sectionArticles != null && !section.sectionArticles.isEmpty()
                && section.sectionArticles.get(0).startQuestionNum > 0) {
            return section.sectionArticles.get(0).startQuestionNum;
        }
        return 1;
    }

    /** The letters of the question's choices: A, B, C ... */
    static List<String> keysOf(Questionnaire.Question question) {
        List<String> keys = new ArrayList<>();
        // Gives one letter for each choice, in list order; e.g. 4 choices give A, B, C, D, and no
        // choices give an empty list.
        int count = question.choices == null ? 0 : question.choices.size();
        for (int i = 0; i < count; i++) {
            keys.add(String.valueOf((char) ('A' + i)));
        }
        return keys;
    }

    @Override
    public void selectCell(int sectionPos, int cellPos) {
        // Out-of-range positions are ignored and leave the current selection as it was.
        if (sectionPos < 0 || sectionPos >= sections.size()) {
            return;
        }
        List<Cell> cells = sections.get(sectionPos).cells;
        if (cellPos < 0 || cellPos >= cells.size()) {
            return;
        }
        currentSection = sectionPos;
        currentCell = cellPos;
        view.updateSelection(sectionPos);
        List<String> keys = keysOf(cells.get(cellPos).question);
        // A question without choices still becomes current, but no keyboard is shown and inputKey
        // ignores keys for it.
        if (!keys.isEmpty()) {
            view.showKeyboard(keys);
        }
    }

    @Override
    public void inputKey(int position, String key) {
        // Keys typed before any cell is selected are dropped.
        if (currentSection < 0) {
            return;
        }
        Cell cell = sections.get(currentSection).cells.get(currentCell);
        // position indexes the choices in the same order as keysOf's letters, and one past the end
        // is ignored. The view gets the letter key, while the Cell keeps the choice id.
        if (cell.question.choices == null || position >= cell.question.choices.size()) {
            return;
        }
        cell.choiceId = cell.question.choices.get(position).id;
        view.updateAnswer(currentSection, currentCell, key);
        // Shown on every accepted key, so it appears once any cell is answered.
        view.showSubmitItem();
    }

    @Override
    public boolean onSubmitClicked() {
        // The view confirms using the number of sections that would be submitted; the tap is
        // always taken.
        view.confirmSubmit(answeredSections().size());
        return true;
    }

    private List<SheetSection> answeredSections() {
        List<SheetSection> answered = new ArrayList<>();
        for (SheetSection s : sections) {
            if (s.answered()) {
                answered.add(s);
            }
        }
        return answered;
    }

    @Override
    public void submit() {
        // Sections with no answer are skipped entirely; with none answered, nothing is sent and no
        // dialog appears.
        final List<SheetSection> answered = answeredSections();
        if (answered.isEmpty()) {
            return;
        }
        view.showProgressDialog();
        // Sections are sent one at a time. Within a section, each article's choices go first, and
        // the section's answers follow only after all of them. A failure stops the rest, and
        // anything already sent stays sent.
        addSubscription(schedule(Observable.from(answered).concatMap(new Func1<SheetSection, Observable<JsonElement>>() {
            @Override
            public Observable<JsonElement> call(final SheetSection s) {
                return Observable.from(uploadsOf(s).entrySet())
                        .concatMap(new Func1<Map.Entry<String, QuestionnaireUploadData>, Observable<Questionnaire.UserProject>>() {
                            @Override
                            public Observable<Questionnaire.UserProject> call(Map.Entry<String, QuestionnaireUploadData> e) {
                                return model.submitQuestionnaire(e.getKey(), e.getValue());
                            }
                        }).toList().concatMap(new Func1<List<Questionnaire.UserProject>, Observable<JsonElement>>() {
                            @Override
                            public Observable<JsonElement> call(List<Questionnaire.UserProject> projects) {
                                return model.submitAnswers(s.section.id);
                            }
                        });
            }
        }).toList()).subscribe(new SBRespHandler<List<JsonElement>>() {
            @Override
            public void onSuccess(List<JsonElement> result) {
                view.dismissProgressDialog();
                // Done flags are set only after every request has succeeded, and before the
                // analysis opens, so the part passed to it already carries them.
                markDone(answered);
                EventBusHelper.post(new ExamUpdateEvent());
                view.openAnalysis(partMetaData);
            }

            @Override
            public void onFailure(RespException e) {
                view.dismissProgressDialog();
                view.showToast(e.getMessage());
            }
        }));
    }

    /** The chosen answers of a section, one upload per article (questionnaire project). */
    static Map<String, QuestionnaireUploadData> uploadsOf(SheetSection s) {
        // LinkedHashMap keeps articles in the order their first answered cell appears. E.g. cells
        // (p1, q1, A), (p1, q2, none) and (p2, q3, B) give p1 with q1 and then p2 with q3.
        Map<String, QuestionnaireUploadData> uploads = new LinkedHashMap<>();
        for (Cell cell : s.cells) {
            if (cell.choiceId == null) {
                continue;
            }
            QuestionnaireUploadData data = uploads.get(cell.projectId);
            if (data == null) {
                data = new QuestionnaireUploadData();
                data.userQuestions = new ArrayList<>();
                uploads.put(cell.projectId, data);
            }
            QuestionnaireUploadData.UserQuestion question = new QuestionnaireUploadData.UserQuestion();
            question.questionId = cell.question.id;
            // One choice id is added for each answered question.
            question.choiceIds.add(cell.choiceId);
            data.userQuestions.add(question);
        }
        return uploads;
    }

    private void markDone(List<SheetSection> answered) {
        // Without the part's section briefs, nothing is marked and isDone is left as it was.
        if (partMetaData == null || partMetaData.sectionBriefs == null) {
            return;
        }
        for (SheetSection s : answered) {
            for (SectionBrief brief : partMetaData.sectionBriefs) {
                // Each submitted section is matched to a brief by id; a section with no matching
                // brief changes nothing.
                if (brief.id != null && brief.id.equals(s.section.id)) {
                    brief.done = true;
                }
            }
        }
        // The part counts as done only when checkAllSectionDone says so after these flags are set.
        partMetaData.isDone = partMetaData.checkAllSectionDone();
    }
}
