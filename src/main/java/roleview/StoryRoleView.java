/*
 * Shows or hides the role choice page's content, and lists the story's roles from one Data holding
 * them all.
 */
package roleview;

import java.util.List;

/** The story's role choice page: the roles of the story, one to be taken by the learner. */
public interface StoryRoleView {

    void showContentView(boolean show);

    void showRoles(Data data);

    /** A role of the story: its id, name and avatar image address. */
    class Role {
        public String id;
        public String name;
        public String avatar;
    }

    class Data {
        public List<Role> roles;
    }
}
