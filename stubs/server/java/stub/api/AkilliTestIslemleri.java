// API stand-in: smart tests, their questions and each user's answers.
package stub.api;

class AkilliTestIslemleri {

    static void kaydet(final ApiServer s) {
    }
}
