/*
 * Parses the semicolon-separated key={value} answer into its resultStatus and result values and
 * ignores other keys.
 */
package com.cyrinex.beiwangeneral.utils.pay;

/**
 * The answer of the Alipay SDK's PayTask.pay, in its form "resultStatus={9000};memo={…};result={…}".
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Splitting only at semicolons followed by key={ keeps semicolons inside values:
        // "resultStatus={9000};result={a;b}" gives "resultStatus={9000}" and "result={a;b}". Parts
        // without ={ or a closing brace are skipped, and null input leaves both fields null.
        for (String part : rawResult.split(";(?=\\w+=\\{)")) {
            int start = part.indexOf("={");
            if (start < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, start);
            String value = part.substring(start + 2, part.length() - 1);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
