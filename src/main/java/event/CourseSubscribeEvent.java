package event;

/** Posted when the user adds a role play course to, or removes it from, their courses. */
public class CourseSubscribeEvent {
}
