// API stand-in: trial exams, their sections, questions and each user's answers.
package stub.api;

class DenemeIslemleri {

    static void kaydet(final ApiServer s) {
    }
}
