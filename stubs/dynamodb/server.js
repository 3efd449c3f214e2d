// Stand-in for the DynamoDB server: dynalite over TLS on 127.0.0.1:443, with the certificate that
// start.sh made for the host the AWS SDK builds from the region. It creates the app's two tables
// with the keys that CategoryDO and ItemDO declare and puts the sample rows of data.json.
var fs = require('fs'), https = require('https'), dynalite = require('dynalite')

var HOST = 'dynamodb.us-east-1.amazonaws.com', PREFIX = 'flashcard-mobilehub-1263903119-'
var cert = fs.readFileSync(__dirname + '/run/cert.pem')
var tables = [
  {TableName: PREFIX + 'Category', KeySchema: [{AttributeName: 'CategoryId', KeyType: 'HASH'}],
    AttributeDefinitions: [{AttributeName: 'CategoryId', AttributeType: 'N'}]},
  {TableName: PREFIX + 'Item',
    KeySchema: [{AttributeName: 'ItemId', KeyType: 'HASH'}, {AttributeName: 'CategoryId', KeyType: 'RANGE'}],
    AttributeDefinitions: [{AttributeName: 'ItemId', AttributeType: 'S'}, {AttributeName: 'CategoryId', AttributeType: 'S'}]},
]

function call(operation, body) {
  return new Promise(function(resolve, reject) {
    var req = https.request({host: '127.0.0.1', port: 443, servername: HOST, ca: cert, method: 'POST', path: '/',
      headers: {'Content-Type': 'application/x-amz-json-1.0', 'X-Amz-Target': 'DynamoDB_20120810.' + operation,
        'X-Amz-Date': '20260101T000000Z',
        'Authorization': 'AWS4-HMAC-SHA256 Credential=guest/20260101/us-east-1/dynamodb/aws4_request, ' +
          'SignedHeaders=host, Signature=0'}}, function(res) {
      var data = ''
      res.on('data', function(chunk) { data += chunk })
      res.on('end', function() { res.statusCode == 200 ? resolve(data) : reject(new Error(operation + ': ' + data)) })
    })
    req.on('error', reject)
    req.end(JSON.stringify(body))
  })
}

dynalite({ssl: true, key: fs.readFileSync(__dirname + '/run/key.pem'), cert: cert, createTableMs: 0, deleteTableMs: 0})
  .listen(443, '127.0.0.1', async function() {
    for (var table of tables) await call('CreateTable', Object.assign({ProvisionedThroughput:
      {ReadCapacityUnits: 5, WriteCapacityUnits: 5}}, table))
    var data = JSON.parse(fs.readFileSync(__dirname + '/data.json'))
    for (var name in data) for (var item of data[name]) await call('PutItem', {TableName: PREFIX + name, Item: item})
    console.log('ready')
  })
