/*
 * Copies the example demo network and dataflow models under target/expr-model/models, with the
 * dataflow edited to add a TTM condition, a column map expression and a procedure that expression
 * calls, then loads the model, generates its expressions and runs them on rows. The expression
 * directory comes from the settings as in ExprJobTest, and generated files starting with demo_ are
 * removed before the run and after all tests. The loaded model instance and its object file are
 * dropped in finally.
 */
package norrabex.expr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelSourceType;
import norrabex.data.DataRow;
import norrabex.data.StringColumnValue;
import norrabex.dataflow.DataFlowCollection;
import norrabex.model.OmniMetaData;

/**
 * A model's TTM condition, column map expression and method definition, loaded by the model
 * reader, generated for the local host and run on rows.
 */
@Timeout(300)
class ModelExprTest
{
    static Path dir;

    @AfterAll
    static void removeGenerated()
    {
        // dir stays null if the test failed before reading the settings, so nothing is listed
        // then.
        File[] files = dir == null ? null : dir.toFile().listFiles((d, name) -> name.startsWith("demo_"));
        if (files != null)
            for (File file : files)
                file.delete();
    }

    static DataRow row(String id, String name)
    {
        // Values go into columns 1 and 2 as strings; the 2 passed is the same one the evaluations
        // below use.
        DataRow row = new DataRow("demo_src", 2, 1, 2, "copy1", 1);
        String[] values = { id, name };
        for (int ii = 0; ii < values.length; ii++)
        {
            StringColumnValue value = new StringColumnValue();
            value.setColumnValue(values[ii]);
            row.setColumnValue(ii + 1, 2, value);
        }
        return row;
    }

    @Test
    void modelExpressionsAreGeneratedAndRun() throws Exception
    {
        Path runtime = Files.createDirectories(Path.of("target", "expr-runtime")).toAbsolutePath();
        Path cfg = runtime.resolve("cdc_connect.properties");
        Files.writeString(cfg, "kernel.source.runtime.expression=" + runtime + "\n");
        System.setProperty("configuration.file", cfg.toString());
        dir = Path.of(SettingsFactory.getInstance().getKernelSourceSettings()
            .getSetting(KernelSourceType.RUNTIME_EXPRESSION).getValue());
        removeGenerated();

        // a relative model name: the generated class names start with it
        File models = Files.createDirectories(Path.of("target", "expr-model", "models")).toFile();
        Files.copy(Path.of("example/models/demo-network.xml"), models.toPath().resolve("demo-network.xml"),
            StandardCopyOption.REPLACE_EXISTING);
        // Each replace must find its exact text in the example file; where it does not, the text
        // is left as it was and the lookups or assertions below fail. Inside the XML, > is written
        // &gt;.
        String dataflow = Files.readString(Path.of("example/models/demo-dataflow.xml"))
            .replace("<targetTable tblRef=\"2\" protection=\"none\"/>",
                "<targetTable tblRef=\"2\" protection=\"none\"/>\n"
                    + "        <condition>id &gt; 3 and name like 'a%'</condition>")
            .replace("<colMap label=\"cm1\" isOneToOneMapped=\"1\"/>",
                "<colMap label=\"cm1\" isOneToOneMapped=\"0\">\n"
                    + "    <colRelation name=\"name\"><expression isExpr=\"1\">concat(upper(name), tag(id))</expression></colRelation>\n"
                    + "  </colMap>")
            .replace("  <distribDef ",
                "  <methodDef funcname=\"tag\" returns=\"char\"><body>procedure tag(int n) returns char\n"
                    + "begin if (n &gt; 5) return '+'; else return '-'; end;</body></methodDef>\n  <distribDef ");
        Files.writeString(models.toPath().resolve("demo-dataflow.xml"), dataflow);

        String model = models.getPath() + "/demo";
        System.setProperty("host.label", "demohost");
        try
        {
            // as the kernel loads it: the model is also stored as a local object file
            OmniMetaData md = OmniMetaData.createInstance(model, OmniMetaData.RD_LOCALFILE, OmniMetaData.WD_ALLHOSTS,
                OmniMetaData.DP_ALL, "", new File("example"));
            // Generation works on the instance that createInstance has just loaded, so it must
            // come after it.
            md.generateExpression();

            DataFlowCollection dfc = DataFlowCollection.getInstance(model);
            ConditionExpression condition = dfc.getTTM("ttm1").getConditionExp();
            ResultExpression result = null;
            // The last evaluator with an expression is kept; in this map only the name column has
            // one.
            for (ColumnValueEvaluator evaluator : dfc.getColumnMap("cm1").getColumnValueEvaluators())
                if (evaluator.getResultExpression() != null)
                    result = evaluator.getResultExpression();

            // id 7 with a name starting with a passes; pear fails on the name and id 2 fails on
            // the number.
            assertTrue(condition.getResult(row("7", "apple"), 2));
            assertFalse(condition.getResult(row("7", "pear"), 2));
            assertFalse(condition.getResult(row("2", "apple"), 2));
            // tag(7) returns '+' and tag(2) returns '-', appended to the upper-cased name.
            assertEquals("APPLE+", ((StringColumnValue) result.getResult(row("7", "apple"), 2)).getColumnValueString());
            assertEquals("PEAR-", ((StringColumnValue) result.getResult(row("2", "pear"), 2)).getColumnValueString());
        }
        finally
        {
            // The instance is looked up again by name, so cleanup also runs when createInstance
            // threw; its object file is deleted before the instance is removed.
            OmniMetaData md = OmniMetaData.getInstance(model);
            if (md != null)
                md.deleteObjectFile();
            OmniMetaData.removeInstance(model);
        }
    }
}
