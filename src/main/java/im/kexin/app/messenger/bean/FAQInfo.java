/*
 * Pairs one question's explanatory text with a URL string. Neither field is checked, and both stay
 * null until set.
 */
package im.kexin.app.messenger.bean;

/**
 * 常见问题Bean
 */
public class FAQInfo {
    private String problem_explain;
    private String problem_url;

    public String getProblem_explain() {
        return problem_explain;
    }

    public void setProblem_explain(String problem_explain) {
        this.problem_explain = problem_explain;
    }

    public String getProblem_url() {
        return problem_url;
    }

    public void setProblem_url(String problem_url) {
        this.problem_url = problem_url;
    }
}
