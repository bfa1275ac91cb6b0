/*
 * Checks the export endpoints for credits and credit batches. Each test posts a polymorphic search
 * form plus an ordered map of property to header title. The export helper takes the asset URL from
 * the answer, fetches that file through MockMvc as the same admin, and parses it with fastexcel.
 * Assertions then read the header row and data rows by column index.
 */
package io.lanrara.payment.credit;

import io.lanrara.CreditTestSupport;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dhatim.fastexcel.reader.ReadableWorkbook;
import org.dhatim.fastexcel.reader.Row;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import static org.assertj.core.api.Assertions.assertThat;

class CreditExportTest extends CreditTestSupport {

    @Test
    void createCreditExportWritesTheSearchedCredits() throws Exception {
        TestUser admin = addUser("ADMIN");
        TestUser user = addUser("FRONT");
        String accountNumber = issue(user, "GIFT_CARD", "1200");
        // Insertion order sets the column order, so the indexes used below are id 0, accountNumber
        // 1, amount 2, loginName 3 and active 4.
        Map<String, String> properties = new LinkedHashMap<>();
        properties.put("id", "ID");
        properties.put("accountNumber", "Account");
        properties.put("amount", "Amount");
        properties.put("loginName", "Login");
        properties.put("active", "Active");

        // The @class entry tells the JSON deserializer which search form subtype to build.
        List<Row> rows = export("/credits/export", admin, Map.of("@class", "io.lanrara.payment.credit.data.CreditSearchForm",
            "creditType", "GIFT_CARD", "accountNumber", accountNumber), properties);

        // One header row plus one data row, because the account number filter matches only the
        // freshly issued credit.
        assertThat(rows).hasSize(2);
        assertThat(rows.get(0).getCellText(1)).isEqualTo("Account");
        assertThat(rows.get(1).getCellText(1)).isEqualTo(accountNumber);
        assertThat(rows.get(1).getCellText(2)).isEqualTo("1200");
        assertThat(rows.get(1).getCellText(3)).isEqualTo(user.loginName());
        // getCellAsBoolean returns an Optional, so contains(true) needs a boolean cell holding
        // true.
        assertThat(rows.get(1).getCellAsBoolean(4)).contains(true);
    }

    @Test
    void createCreditBatchExportWritesTheSearchedBatches() throws Exception {
        TestUser admin = addUser("ADMIN");
        TestUser user = addUser("FRONT");
        // The batch is created without availableUntil, and its name embeds the user id so its row
        // can be told apart.
        long batchId = post("/credits/batches", admin, Map.of("creditType", "GIFT_CARD", "creditAddType", "CUSTOM",
            "name", "export " + user.id(), "amount", new BigDecimal("3000"), "loginNames", List.of(user.loginName())), 200).at("/data").asLong();
        Map<String, String> properties = new LinkedHashMap<>();
        properties.put("id", "ID");
        properties.put("name", "Name");
        properties.put("amount", "Amount");
        properties.put("affectedCount", "Count");
        properties.put("loginName", "Targets");

        List<Row> rows = export("/credits/batches/export", admin, Map.of("@class", "io.lanrara.payment.credit.data.CreditBatchSearchForm",
            "creditType", "GIFT_CARD", "creditAddType", "CUSTOM", "size", 1000), properties);

        // Other tests' GIFT_CARD/CUSTOM batches may also be exported, so the row is found by id
        // instead of by position.
        Row row = rows.stream().filter(r -> r.getCellText(0).equals(String.valueOf(batchId))).findFirst().orElseThrow();
        assertThat(rows.get(0).getCellText(4)).isEqualTo("Targets");
        assertThat(row.getCellText(1)).isEqualTo("export " + user.id());
        // The amount is compared as a BigDecimal because the cell text may carry a scale other
        // than the one sent.
        assertThat(new BigDecimal(row.getCellText(2))).isEqualByComparingTo("3000");
        // The affected count is 1 because the single login name is a known user.
        assertThat(row.getCellText(3)).isEqualTo("1");
        assertThat(row.getCellText(4)).isEqualTo(user.loginName());
    }

    /**
     * Exports and reads back the workbook stored at the answered URL.
     */
    private List<Row> export(String url, TestUser admin, Map<String, Object> searchForm, Map<String, String> properties) throws Exception {
        // The answer's data is an absolute URL; the checks pin it to the local assets path and the
        // xlsx extension.
        String assetUrl = post(url, admin, Map.of("searchForm", searchForm, "properties", properties), 200).at("/data").asText();
        assertThat(assetUrl).startsWith("http://localhost:8080/assets/").endsWith(".xlsx");
        // Only the path part of the URL is requested, because MockMvc serves the request in
        // process and does not open a connection to the host and port.
        byte[] file = mvc.perform(signedIn(MockMvcRequestBuilders.get(URI.create(assetUrl).getPath()), admin))
            .andReturn().getResponse().getContentAsByteArray();
        try (ReadableWorkbook workbook = new ReadableWorkbook(new ByteArrayInputStream(file))) {
            // Every row of the first sheet, header included, is read into a list before the
            // workbook is closed by the try block.
            return new ArrayList<>(workbook.getFirstSheet().read());
        }
    }
}
