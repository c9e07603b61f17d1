package o7;

import com.solvilix.tools.mvp.model.IMvpModel;

/** The lesson introduction's model: the introduction shows what the lesson screen hands it. */
public interface RolePlayLessonDetailIntroModel extends IMvpModel {
}
