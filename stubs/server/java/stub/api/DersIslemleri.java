// API stand-in: courses, units, topics and the topic video screen: watch records, notes, calendar entries, problem reports and ratings.
package stub.api;

class DersIslemleri {

    static void kaydet(final ApiServer s) {
    }
}
